/*
 * Posts the report's date, name, phone, email, detailed description and optional place to the
 * small_report endpoint and returns the HTTP response code.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

/**
 * Uses the report object and sends it to the database
 */
public class PostSmallReportTask extends NAsyncV2<Integer> {

    Report report;

    public PostSmallReportTask(Report report, NAsyncListener<Integer> listener) {
        super(listener);
        this.report = report;
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        // place_id goes into the request body only when the report's place id is above zero.
        return Webservice.getInstance().postReportPart2(report);
    }

    @Override
    protected Integer doParsing(NResponse response) throws Exception {
        return response.getResponseCode();
    }

    @Override
    protected void setData(Integer result) throws Exception {
    }
}
