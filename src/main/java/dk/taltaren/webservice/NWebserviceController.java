/*
 * The public curlHttp methods build an Apache request and hand it, with an optional JSON body, to
 * execute(). execute() adds the headers, sends the request on a fresh client and wraps the status
 * and body. The header list and the three logging flags are instance state read on each call, so
 * they must be set before a call to affect it. describe() runs only when AUTO_LOG_ALL_CURLS is
 * set.
 */
package dk.taltaren.webservice;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;

import dk.taltaren.utils.NLog;
import dk.taltaren.webservice.models.NResponse;
import dk.taltaren.webservice.parser.NJSONObject;

/**
 * Blocking HTTP calls with JSON bodies (run them off the main thread). A call that gets no answer
 * throws; any answer, whatever its status code, comes back as an NResponse.
 */
public class NWebserviceController {

    private static final String TAG = NWebserviceController.class.getSimpleName();
    /**
     * This value in milliseconds is used for both the connect timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Log the request headers too (with AUTO_LOG_ALL_CURLS).
     */
    public boolean AUTO_LOG_HEADERS = false;
    /**
     * Log every call and its answer.
     */
    public boolean AUTO_LOG_ALL_CURLS = false;
    /**
     * Log the calls as curl commands.
     */
    public boolean AUTO_LOG_AS_CURL = false;

    private ArrayList<BasicHeader> mMyHeaderArrayList = new ArrayList<>();

    /**
     * Headers sent with every following call.
     */
    public void setMyHeaderArrayList(ArrayList<BasicHeader> headers) {
        // The list is stored, not copied, so later changes to it show up in later requests.
        mMyHeaderArrayList = headers;
    }

    public NResponse curlHttpGet(String url) throws Exception {
        return execute(new HttpGet(url), null);
    }

    public NResponse curlHttpPost(String url) throws Exception {
        return execute(new HttpPost(url), null);
    }

    public NResponse curlHttpPost(String url, NJSONObject body) throws Exception {
        return execute(new HttpPost(url), body);
    }

    public NResponse curlHttpPatch(String url, NJSONObject body) throws Exception {
        return execute(new HttpPatch(url), body);
    }

    private NResponse execute(HttpRequestBase request, NJSONObject body) throws Exception {
        // Accept is set, and the custom headers are then added. A custom Accept header would
        // therefore be sent alongside it.
        request.setHeader("Accept", "application/json");
        for (BasicHeader header : mMyHeaderArrayList)
            request.addHeader(header);
        String json = body != null ? body.toString() : null;
        // Only calls with a body reach the cast to HttpEntityEnclosingRequest; the GET and
        // bodyless POST paths pass null and skip it.
        if (json != null)
            ((HttpEntityEnclosingRequest) request).setEntity(new StringEntity(json, ContentType.create("application/json", Consts.UTF_8)));

        if (AUTO_LOG_ALL_CURLS)
            NLog.d(TAG, describe(request, json));

        // A new client is created per call and shut down in finally, whether the request returns
        // or throws.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        try {
            HttpResponse httpResponse = client.execute(request);
            int code = httpResponse.getStatusLine().getStatusCode();
            // The body is read fully before the finally shuts the connection manager. A response
            // without an entity becomes an empty string.
            String responseBody = httpResponse.getEntity() != null ? EntityUtils.toString(httpResponse.getEntity(), Consts.UTF_8) : "";
            if (AUTO_LOG_ALL_CURLS)
                NLog.d(TAG, code + " " + responseBody);
            // Non-2xx codes are returned, not thrown; NAsyncV2 checks them with isApiSuccess.
            return new NResponse(code, responseBody);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private String describe(HttpRequestBase request, String json) {
        StringBuilder sb = new StringBuilder();
        if (AUTO_LOG_AS_CURL) {
            sb.append("curl -X ").append(request.getMethod());
            if (AUTO_LOG_HEADERS) {
                for (Header header : request.getAllHeaders())
                    sb.append(" -H \"").append(header.getName()).append(": ").append(header.getValue()).append('"');
            }
            // Each single quote in the JSON is replaced by '\'' so the logged -d argument stays
            // one shell word.
            if (json != null)
                sb.append(" -H \"Content-Type: application/json; charset=UTF-8\" -d '").append(json.replace("'", "'\\''")).append('\'');
            sb.append(" \"").append(request.getURI()).append('"');
        } else {
            sb.append(request.getMethod()).append(' ').append(request.getURI());
            if (AUTO_LOG_HEADERS) {
                for (Header header : request.getAllHeaders())
                    sb.append("\n").append(header.getName()).append(": ").append(header.getValue());
            }
            if (json != null)
                sb.append("\n").append(json);
        }
        return sb.toString();
    }
}
