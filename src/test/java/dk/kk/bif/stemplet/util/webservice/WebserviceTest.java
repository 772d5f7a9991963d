/*
 * Calls the public webservice methods directly against AppRule's stub server and parses each
 * answer with Parser. Two postUser calls make the user count 2, each list parses to something
 * non-empty, context 30 is present and the report count starts at 0.
 */
package dk.kk.bif.stemplet.util.webservice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.kk.bif.stemplet.AppRule;
import dk.taltaren.webservice.NWebserviceConstants;
import dk.taltaren.webservice.models.NResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The public calls that no screen makes answer from the server, in the shapes the parser
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Fails unless the response is an API success and returns it, so a call can be checked and
     * parsed in one expression.
     */
    private static NResponse ok(NResponse response) {
        assertTrue(NWebserviceConstants.isApiSuccess(response));
        return response;
    }

    @Test
    public void listsAndCountsAnswerFromTheServer() throws Exception {
        Webservice ws = Webservice.getInstance();
        ok(ws.postUser());
        ok(ws.postUser());
        assertEquals(2, Parser.parseCount(ok(ws.getUserCount()).getResponseJson()));

        assertTrue(Parser.parseBases(ok(ws.getBases()).getResponseJson().getNJSONArray("data")).size() > 0);
        // Context 30 is the id the registration tests check in scheduledReport's report.
        assertTrue(Parser.parseContexts(ok(ws.getContexts()).getResponseJson().getNJSONArray("data")).getItemById(30) != null);
        assertTrue(Parser.parseExposes(ok(ws.getExposes()).getResponseJson().getNJSONArray("data")).size() > 0);
        assertEquals(0, Parser.parseCount(ok(ws.getCount()).getResponseJson()));
    }
}
