/*
 * Sends a report's detailed description as a PATCH to reports/ followed by its pre-report id, and
 * returns the HTTP response code without storing anything.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

/**
 * Edits description on a report
 */
public class PatchReportDescriptionTask extends NAsyncV2<Integer> {

    /**
     * The pre-report id on this report forms the request path, so it needs to be set before the
     * task runs.
     */
    Report report;

    public PatchReportDescriptionTask(Report report, NAsyncListener<Integer> listener) {
        super(listener);
        this.report = report;
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        return Webservice.getInstance().patchReportPart1(report);
    }

    @Override
    protected Integer doParsing(NResponse response) throws Exception {
        return response.getResponseCode();
    }

    @Override
    protected void setData(Integer result) throws Exception {
    }
}
