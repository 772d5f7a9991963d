/*
 * Thin static wrappers over android.util.Log, one per level.
 */
package dk.taltaren.utils;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class NLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Exception e) {
        // The exception's text becomes the message and the throwable is passed too, so the stack
        // trace is logged.
        Log.e(tag, String.valueOf(e), e);
    }
}
