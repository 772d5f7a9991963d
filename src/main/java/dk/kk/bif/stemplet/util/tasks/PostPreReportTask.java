/*
 * Creates a pre report by posting an empty JSON object to the pre_report endpoint, then copies the
 * id from the reply's data object onto the given Report and returns that same Report. An exception
 * during the post is logged, and the call then returns a null response.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.utils.NLog;
import dk.taltaren.webservice.NWebserviceConstants;
import dk.taltaren.webservice.models.NResponse;
import dk.taltaren.webservice.parser.NJSONObject;

/**
 * Posts a pre report and saves the returned report id
 * to the report object
 */
public class PostPreReportTask extends NAsyncV2<Report> {

    public static final String TAG = PostPreReportTask.class.getSimpleName();
    Report report;

    public PostPreReportTask(Report report, NAsyncListener<Report> listener) {
        super(listener);
        this.report = report;
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        NResponse response = null;
        try {
            NJSONObject postObject = new NJSONObject();
            Webservice.getInstance().setMyHeaders();
            response = Webservice.getInstance().curlHttpPost(App.getInstance().WEBSERVICE_URL + "pre_report",
                    postObject);
        } catch (Exception e) {
            NLog.e(TAG + " prereport", e);
        }
        return response;
    }

    @Override
    protected Report doParsing(NResponse response) throws Exception {
        // This logging runs before the success check and reads the response's code even when the
        // post failed.
        NLog.i(TAG, "Response: " + response.getResponseCode() + " - " + response);
        if (NWebserviceConstants.isApiSuccess(response)) {
            NJSONObject data = response.getResponseJson().getNJSONObject("data");
            if(data != null) {
                // optInt gives -1 when id is absent or not an int. If the status is not a success
                // or data is missing, the previous id stays as it was.
                report.setPreReportId(data.optInt("id", -1));
            }
        }
        // The Report passed to the constructor is changed in place and returned.
        return report;
    }

    @Override
    protected void setData(Report result) throws Exception {
    }
}
