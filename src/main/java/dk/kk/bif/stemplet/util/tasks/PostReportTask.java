package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

/**
 * Sends the report object to the backend along with the user number
 * and saves the returned report id to the report object
 */
public class PostReportTask extends NAsyncV2<Integer> {

    Report report;

    public PostReportTask(Report report, NAsyncListener<Integer> listener) {
        super(listener);
        this.report = report;
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        return Webservice.getInstance().postReportPart1(report);
    }

    @Override
    protected Integer doParsing(NResponse response) throws Exception {
        // Replaces the pre report id with the id this endpoint returns, so a later description
        // patch targets this report. The result is the HTTP status code.
        report.setPreReportId(response.getResponseJson().getNJSONObject("data").getInt("id"));
        return response.getResponseCode();
    }

    @Override
    protected void setData(Integer result) throws Exception {
    }
}
