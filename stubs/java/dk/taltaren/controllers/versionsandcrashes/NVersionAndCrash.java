// Stand-in for the helper library's crash reporting and update checks: logs the checks asked for, sends nothing.
package dk.taltaren.controllers.versionsandcrashes;

import android.app.Activity;
import android.util.Log;

public class NVersionAndCrash {

    private static final String TAG = NVersionAndCrash.class.getSimpleName();
    private static NVersionAndCrash instance;

    public static NVersionAndCrash getInstance() {
        if (instance == null) instance = new NVersionAndCrash();
        return instance;
    }

    /**
     * Update check and crash report upload, with their dialogs.
     */
    public void checkForEverything(Activity activity, String appId) {
        Log.i(TAG, "checkForEverything: app id " + appId + " from " + activity.getClass().getSimpleName());
    }

    public void checkForCrashesWithoutPopup(Activity activity, String appId) {
        Log.i(TAG, "checkForCrashesWithoutPopup: app id " + appId + " from " + activity.getClass().getSimpleName());
    }
}
