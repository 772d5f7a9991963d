/*
 * Checks that NGeoCoderLocationToAddressAsync routes a geocoder answer to one of its listener's
 * four callbacks. The shadow Geocoder returns whatever the static results field holds, or throws
 * IOException when it is null. lookUp sets that field, runs the task's background work on the
 * calling thread, drains the main looper and returns a string naming the callback reached. One
 * address gives single, two give list, none gives empty and the exception gives error.
 */
package dk.taltaren.map.geocoder;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NGeoCoderLocationToAddressAsyncTest.ShadowStaticGeocoder.class)
public class NGeoCoderLocationToAddressAsyncTest {

    /** Every Geocoder answers with these results (or fails). */
    @Implements(Geocoder.class)
    public static class ShadowStaticGeocoder {
        /**
         * Static so that lookUp can set it for every shadow Geocoder; it is read on each call.
         */
        static List<Address> results;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (results == null) throw new IOException("service not available");
            return results;
        }
    }

    private String lookUp(List<Address> results) {
        ShadowStaticGeocoder.results = results;
        // Running the background work inline makes the lookup synchronous; the main looper idle
        // then delivers the result callback.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final StringBuilder got = new StringBuilder();
        Location location = new Location("test");
        location.setLatitude(55.68);
        location.setLongitude(12.57);
        // A maxResults of 5 is passed, but the shadow ignores it and returns the list as it is.
        new NGeoCoderLocationToAddressAsync(RuntimeEnvironment.getApplication(), location, 5,
                new NGeoCoderLocationToAddressAsync.NGeoCoderLocationToAddressAsyncListener() {
            public void onGeoCoderLocationToAddressSuccessSingle(Address a) { got.append("single ").append(a.getAddressLine(0)); }
            public void onGeoCoderLocationToAddressSuccessList(List<Address> l) { got.append("list ").append(l.size()); }
            public void onGeoCoderLocationToAddressSuccessEmpty() { got.append("empty"); }
            public void onGeoCoderLocationToAddressError() { got.append("error"); }
        }).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return got.toString();
    }

    private static Address address(String line) {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, line);
        return a;
    }

    @Test
    public void routesEachKindOfResult() {
        assertEquals("single Jagtvej 1", lookUp(asList(address("Jagtvej 1"))));
        assertEquals("list 2", lookUp(asList(address("Jagtvej 1"), address("Jagtvej 3"))));
        assertEquals("empty", lookUp(emptyList()));
        assertEquals("error", lookUp(null));
    }
}
