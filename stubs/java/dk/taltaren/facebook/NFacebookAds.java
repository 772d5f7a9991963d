// Stand-in for the helper library's Facebook ad install tracking: logs the app id, sends nothing.
package dk.taltaren.facebook;

import android.app.Activity;
import android.util.Log;

public class NFacebookAds {

    private static final String TAG = NFacebookAds.class.getSimpleName();

    public static void execute(Activity activity, String appId) {
        Log.i(TAG, "execute: app id " + appId + " from " + activity.getClass().getSimpleName());
    }
}
