// Stand-in for the helper library's Google Analytics screen tracking: logs the screen, sends nothing.
package dk.taltaren.controllers.analytics;

import android.content.Context;
import android.util.Log;

public class NGoogleAnalytics {

    private static final String TAG = NGoogleAnalytics.class.getSimpleName();

    public static void trackView(Context context, String screenName) {
        Log.i(TAG, "trackView: " + screenName + " (" + context.getClass().getSimpleName() + ")");
    }
}
