/*
 * Drives NAsyncV2 through each outcome of a web-service call: no response, a thrown exception, a
 * non-2xx code, a body that fails parsing, and a success. Each test runs a task with the real
 * AsyncTask threads, pumps the Robolectric main looper until the listener's onAlways is recorded,
 * and compares the ordered list of calls. The list includes the thread the call ran on.
 */
package dk.taltaren.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.taltaren.webservice.models.NResponse;

@RunWith(RobolectricTestRunner.class)
public class NAsyncV2Test {

    /**
     * Written from the worker thread in doWebserviceCall and from the main thread in the listener.
     * JUnit makes a new test instance for each test method, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    /** Runs a task on the real AsyncTask threads and returns the calls it made, in order. */
    private List<String> run(final NResponse response, final boolean callThrows) throws InterruptedException {
        new NAsyncV2<String>(new NAsyncV2.NAsyncListener<String>() {
            public void onSuccess(String result) { calls.add("success " + result); }
            public void onConnectionError(int code) { calls.add("connectionError " + code); }
            public void onError(int code) { calls.add("error " + code); }
            public void onAlways() { calls.add("always"); }
        }) {
            protected NResponse doWebserviceCall() throws Exception {
                // Records the calling thread, so every test also checks that the call ran off the
                // main looper.
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "call on main" : "call off main");
                if (callThrows) throw new IOException("no route");
                return response;
            }
            protected String doParsing(NResponse r) throws Exception {
                // With the body "{}" this lookup fails, and aParseFailureIsAnError expects that
                // failure to reach the listener as error 998.
                return r.getResponseJson().getString("name");
            }
            protected void setData(String result) { calls.add("setData " + result); }
        }.execute();
        // Waits at most 500 × 10 ms = 5 s for onAlways. Each round idles the main looper so the
        // results posted from the background thread get delivered. On a timeout the list lacks
        // "always" and the assertion fails.
        for (int i = 0; i < 500 && !calls.contains("always"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void noResponseIsAConnectionError() throws Exception {
        assertEquals(asList("call off main", "connectionError 997", "always"), run(null, false));
    }

    @Test
    public void aThrowingCallIsAConnectionError() throws Exception {
        assertEquals(asList("call off main", "connectionError 997", "always"), run(null, true));
    }

    @Test
    public void aNon2xxCodeIsAnErrorWithThatCode() throws Exception {
        assertEquals(asList("call off main", "error 412", "always"), run(new NResponse(412, "{}"), false));
    }

    @Test
    public void aParseFailureIsAnError() throws Exception {
        assertEquals(asList("call off main", "error 998", "always"), run(new NResponse(200, "{}"), false));
    }

    @Test
    public void successParsesSetsDataThenReports() throws Exception {
        assertEquals(asList("call off main", "setData Ann", "success Ann", "always"),
                run(new NResponse(201, "{\"name\":\"Ann\"}"), false));
    }
}
