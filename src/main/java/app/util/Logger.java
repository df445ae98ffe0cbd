package app.util;

import android.util.Log;

/**
 * The app's log switch; verbose logs are written only while debug is on.
 */
public class Logger {
    public static boolean debug = false;

    /**
     * Writes at error level whether or not debug is on.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void log(String tag, Throwable e) {
        error(tag, e);
    }
}
