package dk.kk.bif.stemplet.util.webservice;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Report;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.utils.NLog;
import dk.taltaren.utils.date.NDateParser;
import dk.taltaren.webservice.NWebserviceConstants;
import dk.taltaren.webservice.NWebserviceController;
import dk.taltaren.webservice.models.NResponse;
import dk.taltaren.webservice.parser.NJSONObject;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicHeader;

/**
 * Webservice controller containing all the webservice calls
 * made with nlib webservice controller
 */
public class Webservice extends NWebserviceController {

    /**
     * Created lazily by getInstance and not assigned anywhere else.
     */
    private static Webservice instance;
    private String TAG = Webservice.class.getName();

    public Webservice() {
        setMyHeaders();
        // Turns on the controller's header logging and curl-form logging of every call made
        // through this instance.
        AUTO_LOG_HEADERS = true;
        AUTO_LOG_ALL_CURLS = true;
        AUTO_LOG_AS_CURL = true;
    }

    /**
     * Returns an instance of Webservice
     * If it is not already initialized, this will be done first
     * @return Singleton instance of Webservice
     */
    public static Webservice getInstance() {
        // The first call creates the instance; every later call returns the same one.
        if (instance == null) instance = new Webservice();
        return instance;
    }

    /**
     * Sets the header to be used with the client
     */
    public void setMyHeaders() {
        ArrayList<BasicHeader> myHeaders  = new ArrayList<>();
        if(myHeaders.size() > 0) setMyHeaderArrayList(myHeaders);
    }

    /**
     * Posts a new user
     *
     * @return the response, or null on error
     */
    public NResponse postUser() {
        NResponse response = null;
        try {
            setMyHeaders();

            response = curlHttpPost(App.getInstance().WEBSERVICE_URL+"user");
        } catch(Exception e) {
            NLog.e(TAG+" postUser", e);
        }
        return response;
    }

    /**
     * Gets the user number count from the database
     *
     * @return the response, or null on error
     */
    public NResponse getUserCount() {
        NResponse response = null;
        try {
            setMyHeaders();

            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"user_count");
        } catch(Exception e) {
            NLog.e(TAG+" getUserCount", e);
        }
        return response;
    }

    /**
     * Returns null if the request throws; the error is only logged.
     */
    public NResponse getPlaces() {
        NResponse response = null;
        try {
            setMyHeaders();

            response = curlHttpGet(App.getInstance().WEBSERVICE_URL + "places");
        } catch(Exception e) {
            NLog.e(TAG+" places", e);
        }
        return response;
    }

    /**
     * Sends an update to the description field on part 1 of the report
     *
     * @param report the report to update
     * @return the response, or null on error
     */
    public NResponse patchReportPart1(Report report) {
        NResponse response = null;
        try {
            setMyHeaders();

            NJSONObject postObject = new NJSONObject();
            // Only the detailed description is sent. The report is chosen by the pre report id in
            // the path, e.g. reports/42.
            postObject.put("description", report.getDetailedDescription());

            response = curlHttpPatch(App.getInstance().WEBSERVICE_URL+"reports/"+report.getPreReportId(),
                    postObject
            );
        } catch(Exception e) {
            NLog.e(TAG+" patchReportPart1", e);
        }

        return response;
    }

    /**
     * Sends part 1 of the report to the backend
     *
     * @param report the report to send
     * @return the response, or null on error
     */
    public NResponse postReportPart1(Report report) {
        NResponse response = null;
        try {
            setMyHeaders();

            //Collect the selected ids of each group (1: basis, 2: context, 3: expose)
            StringBuilder basisIds = new StringBuilder();
            // Checked sub ids of both basis and context items go into this one string, which is
            // sent as sub_basis_id.
            StringBuilder subbasisIds = new StringBuilder();
            // Ids are comma-joined with no trailing comma, and items with id -1 are skipped.
            // Example: ids 3, -1, 7 give "3,7"; no selection gives an empty string.
            for(int i = 0; i < report.getSelectionGroupList().getGroupById(Constants.BASIS).getItemList().size(); i++) {
                BaseSelectionItem tmpItem = report.getSelectionGroupList().getGroupById(Constants.BASIS).getItemList().get(i);
                if(tmpItem.getId() != Constants.FAKE_LAST_ITEM_ID) {
                    if(basisIds.length() > 0) basisIds.append(",");
                    basisIds.append(tmpItem.getId());

                    if(tmpItem.getSubbasis() != null && tmpItem.getSubbasis().size() > 0) {
                        // At most one checked sub id is added per item. A negative value means
                        // none is checked.
                        int checkedSubbasisId = tmpItem.getCheckedSubbasisItemId();
                        if (checkedSubbasisId >= 0) {
                            if (subbasisIds.length() > 0) subbasisIds.append(",");
                            subbasisIds.append(checkedSubbasisId);
                        }
                    }
                }
            }

            StringBuilder contextIds = new StringBuilder();
            for(int i = 0; i < report.getSelectionGroupList().getGroupById(Constants.CONTEXT).getItemList().size(); i++) {
                BaseSelectionItem tmpItem = report.getSelectionGroupList().getGroupById(Constants.CONTEXT).getItemList().get(i);
                if(tmpItem.getId() != Constants.FAKE_LAST_ITEM_ID) {
                    if(contextIds.length() > 0) contextIds.append(",");
                    contextIds.append(tmpItem.getId());

                    //Add the subids
                    if(tmpItem.getSubbasis() != null && tmpItem.getSubbasis().size() > 0) {
                        int checkedSubbasisId = tmpItem.getCheckedSubbasisItemId();
                        if (checkedSubbasisId >= 0) {
                            if (subbasisIds.length() > 0) subbasisIds.append(",");
                            subbasisIds.append(checkedSubbasisId);
                        }
                    }
                }
            }

            StringBuilder exposesIds = new StringBuilder();
            // Exposes have no sub items, so only their own ids are collected.
            for(int i = 0; i < report.getSelectionGroupList().getGroupById(Constants.EXPOSE).getItemList().size(); i++) {
                BaseSelectionItem tmpItem = report.getSelectionGroupList().getGroupById(Constants.EXPOSE).getItemList().get(i);
                if(tmpItem.getId() != Constants.FAKE_LAST_ITEM_ID) {
                    if(exposesIds.length() > 0) exposesIds.append(",");
                    exposesIds.append(tmpItem.getId());
                }
            }

            NJSONObject postObject = new NJSONObject();
            postObject.put("frontend_user_id", App.getInstance().getUserNumber());

            // Same date formatting as postReportPart2.
            String parsedDateTime = NDateParser.getDateTimeAsFormattedString(report.getChosenDateTime());

            postObject.put("pre_report_id", report.getPreReportId());
            postObject.put("date_time", parsedDateTime);
            postObject.put("basis_id", basisIds.toString());
            postObject.put("sub_basis_id", subbasisIds.toString());
            postObject.put("context_id", contextIds.toString());
            postObject.put("expose_id", exposesIds.toString());
            postObject.put("address", report.getChosenAddress());
            // The description field carries the place name here. The detailed description is sent
            // by the patch call and by small_report.
            postObject.put("description", report.getPlaceName());
            postObject.put("is_victim", (report.isVictim() ? 1 : 0)); //The db is integer - 1 is true - 0 is false
            // The place_id key is left out when the id is 0 or negative, rather than being sent as
            // 0.
            if(report.getPlaceId() > 0) {
                postObject.put("place_id", report.getPlaceId());
            }

            response = curlHttpPost(App.getInstance().WEBSERVICE_URL+"report",
                            postObject
            );
        } catch(Exception e) {
            NLog.e(TAG + " postReportPart1", e);
        }
        return response;
    }

    /**
     * Sends part 2 of the report to the db
     *
     * @param report the report to send
     * @return the response, or null on error
     */
    public NResponse postReportPart2(Report report) {
        NResponse response = null;
        try {
            setMyHeaders();

            NJSONObject postObject = new NJSONObject();

            String parsedDateTime = NDateParser.getDateTimeAsFormattedString(report.getChosenDateTime());

            postObject.put("date_time", parsedDateTime);
            postObject.put("name", report.getName());
            postObject.put("phone", report.getPhoneNumber());
            postObject.put("email", report.getEmail());
            postObject.put("description", report.getDetailedDescription());
            // Same rule as part 1: there is no place_id key unless the id is positive.
            if(report.getPlaceId() > 0) {
                postObject.put("place_id", report.getPlaceId());
            }

            response = curlHttpPost(App.getInstance().WEBSERVICE_URL+"small_report",
                    postObject
            );
        } catch(Exception e) {
            NLog.e(TAG + " postReportPart2", e);
        }
        return response;
    }

    /**
     * Gets count from database
     *
     * @return the response, or null on error
     */
    public NResponse getCount() {
        NResponse response = null;
        try {
            setMyHeaders();
            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"count");
        } catch(Exception e) {
            NLog.e(TAG+" getCount", e);
        }
        return response;
    }

    /**
     * Gets selection items for basis, contexts and exposes
     *
     * @return the response, or null on error
     */
    public NResponse getSelectionItems() {
        NResponse response = null;
        try {
            setMyHeaders();
            // The locale is sent in hyphen form, e.g. en_US becomes en-US. A language-only locale
            // such as da is sent unchanged.
            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"settings?language_id="+ Locale.getDefault().toString().replace("_", "-"));
        } catch(Exception e) {
            NLog.e(TAG+" getSelectionItems", e);
        }
        return response;
    }
    
    public NResponse getBases() {
    	NResponse response = null;
        try {
            setMyHeaders();
            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"bases?language_id="+ Locale.getDefault().toString().replace("_", "-"));
        } catch(Exception e) {
            NLog.e(TAG+" getBasis", e);
        }
        return response;
    }
    
    public NResponse getContexts() {
    	NResponse response = null;
        try {
            setMyHeaders();
            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"contexts?language_id="+ Locale.getDefault().toString().replace("_", "-"));
        } catch(Exception e) {
            NLog.e(TAG+" getContext", e);
        }
        return response;
    }
    
    public NResponse getExposes() {
    	NResponse response = null;
        try {
            setMyHeaders();
            response = curlHttpGet(App.getInstance().WEBSERVICE_URL+"exposes?language_id="+ Locale.getDefault().toString().replace("_", "-"));
        } catch(Exception e) {
            NLog.e(TAG+" getContext", e);
        }
        return response;
    }

    /**
     * Gets the translation - system language specific
     * NOTE: we're faking the network connectivity error
     * by using the response code 997, a parse error uses 998
     *
     * @return response code
     */
    public int getTranslation() {
        // Unlike the other calls, this one returns a status code rather than the response, and it
        // calls the translation server (TRANSLATION_URL) instead of WEBSERVICE_URL.
        NResponse response = null;

        try {
            String url = App.getInstance().TRANSLATION_URL;
            // The locale goes in the path in hyphen form, e.g. da_DK becomes da-DK.
            response = curlHttpGet(url+ Locale.getDefault().toString().replace("_", "-"));
        } catch(Exception e) {
            NLog.e(TAG + " getTranslation connection", e);
            return NAsyncV2.ERROR_CONNECTION;
        }

        int responseCode;
        try {
            // The translation is parsed only on API success. Otherwise the server's status code is
            // returned and app data is left untouched.
            if( NWebserviceConstants.isApiSuccess(response)) {
                Parser.parseTranslation(response.getResponseJson());
            }

            // Any exception while parsing or reading the status code maps to 998, and the
            // previously stored translation is kept.
            responseCode = response.getResponseCode();
        } catch (Exception e) {
            NLog.e(TAG+" getTranslation parse", e);
            responseCode = NAsyncV2.ERROR_PARSING;
        }

        return responseCode;
    }

}
