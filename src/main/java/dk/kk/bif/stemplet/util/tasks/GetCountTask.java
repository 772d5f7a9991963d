/*
 * Fetches the reports count from the count endpoint, reads it from data.count in the JSON reply
 * and stores it in the app's shared data through setReportsCount.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.webservice.Parser;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

/**
 * Gets the reports count and sets it on the data object in app
 */
public class GetCountTask extends NAsyncV2<Integer> {

    public GetCountTask(NAsyncListener<Integer> listener) {
        super(listener);
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        return Webservice.getInstance().getCount();
    }

    @Override
    protected Integer doParsing(NResponse response) throws Exception {
        // Parser.parseCount uses getInt on data.count, so a reply without either key throws here
        // instead of giving a default count.
        return Parser.parseCount(response.getResponseJson());
    }

    @Override
    protected void setData(Integer reportsCount) throws Exception {
        App.getInstance().getData().setReportsCount(reportsCount);
    }
}
