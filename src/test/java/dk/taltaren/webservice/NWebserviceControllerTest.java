/*
 * Tests NWebserviceController's GET, POST and PATCH helpers against a loopback JDK HttpServer. The
 * server echoes each request's method, path, Content-Type and body back as JSON, so assertions
 * read what the controller actually sent. A fresh server starts on a free port before each test
 * and stops after it. One test stops it early to check that a failed connection throws. Another
 * turns on curl logging and matches the logged line through Robolectric's ShadowLog.
 */
package dk.taltaren.webservice;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import dk.taltaren.webservice.models.NResponse;
import dk.taltaren.webservice.parser.NJSONObject;

@RunWith(RobolectricTestRunner.class)
public class NWebserviceControllerTest {

    private HttpServer server;
    private String url;
    private final NWebserviceController controller = new NWebserviceController();

    /** The loopback server answers with what it got; a path ending in "missing" gets 404. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default. The chosen
        // port is read back after start to build url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String path = exchange.getRequestURI().toString();
            // JSONObject.quote escapes each value so the echo stays valid JSON for any text. A
            // missing Content-Type header becomes the string "null" through String.valueOf.
            byte[] reply = ("{\"method\":" + JSONObject.quote(exchange.getRequestMethod())
                    + ",\"path\":" + JSONObject.quote(path)
                    + ",\"type\":" + JSONObject.quote(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")))
                    + ",\"body\":" + JSONObject.quote(body) + "}").getBytes(UTF_8);
            // The length passed is the byte count, not the character count. "Nørrebro" is 8
            // characters but 9 bytes in UTF-8.
            exchange.sendResponseHeaders(path.endsWith("missing") ? 404 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NJSONObject body() throws Exception {
        NJSONObject body = new NJSONObject();
        // The non-ASCII ø checks that the body goes out and comes back as UTF-8.
        body.put("description", "Nørrebro");
        return body;
    }

    @Test
    public void getReturnsCodeAndJson() throws Exception {
        NResponse response = controller.curlHttpGet(url + "count?x=1");
        assertEquals(200, response.getResponseCode());
        assertEquals("GET", response.getResponseJson().getString("method"));
        assertEquals("/api/count?x=1", response.getResponseJson().getString("path"));
    }

    @Test
    public void postSendsAJsonBody() throws Exception {
        NJSONObject got = controller.curlHttpPost(url + "report", body()).getResponseJson();
        assertEquals("POST", got.getString("method"));
        assertEquals("application/json; charset=UTF-8", got.getString("type"));
        assertEquals("Nørrebro", new JSONObject(got.getString("body")).getString("description"));
    }

    @Test
    public void patchSendsAJsonBody() throws Exception {
        NJSONObject got = controller.curlHttpPatch(url + "reports/7", body()).getResponseJson();
        assertEquals("PATCH", got.getString("method"));
        assertEquals("/api/reports/7", got.getString("path"));
        assertEquals("Nørrebro", new JSONObject(got.getString("body")).getString("description"));
    }

    @Test
    public void anErrorCodeIsAnAnswerNotAFailure() throws Exception {
        // Posts with no body; the 404 is returned inside the NResponse rather than thrown.
        assertEquals(404, controller.curlHttpPost(url + "missing").getResponseCode());
    }

    @Test
    public void noConnectionThrows() {
        // Stopping the server first leaves nothing listening on the port, so the connection
        // attempt fails.
        server.stop(0);
        assertThrows(Exception.class, () -> controller.curlHttpGet(url + "count"));
    }

    @Test
    public void callsAreLoggedAsCurl() throws Exception {
        controller.AUTO_LOG_ALL_CURLS = true;
        controller.AUTO_LOG_AS_CURL = true;
        controller.curlHttpPost(url + "report", body());
        // The body sits in single quotes and the URL in double quotes. A logged message must equal
        // this text exactly to pass.
        String expected = "curl -X POST -H \"Content-Type: application/json; charset=UTF-8\" -d '{\"description\":\"Nørrebro\"}' \"" + url + "report\"";
        assertTrue(ShadowLog.getLogsForTag("NWebserviceController").stream().anyMatch(l -> l.msg.equals(expected)));
    }
}
