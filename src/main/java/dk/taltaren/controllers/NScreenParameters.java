package dk.taltaren.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, filled by setScreenParameters at start.
 */
public class NScreenParameters {

    public static int screenWidth;
    public static int screenHeight;

    public static void setScreenParameters(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * @return the height of the on-screen navigation bar in pixels, 0 when the device shows none
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId == 0 || !res.getBoolean(showId))
            return 0;
        int heightId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return heightId > 0 ? res.getDimensionPixelSize(heightId) : 0;
    }
}
