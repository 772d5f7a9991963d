package dk.taltaren.webservice.models;

import dk.taltaren.utils.NLog;
import dk.taltaren.webservice.parser.NJSONObject;

/**
 * The answer to a webservice call: the HTTP status code and the body.
 */
public class NResponse {

    private static final String TAG = NResponse.class.getSimpleName();

    private final int mResponseCode;
    private final String mBody;

    public NResponse(int responseCode, String body) {
        mResponseCode = responseCode;
        mBody = body;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * @return the body as a JSON object, or null when it is not one
     */
    public NJSONObject getResponseJson() {
        try {
            return new NJSONObject(mBody);
        } catch (Exception e) {
            NLog.e(TAG + " getResponseJson", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return mBody;
    }
}
