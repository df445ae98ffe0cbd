/*
 * Holds a static flag read through isEnabled, and writes throwables to the Android error log.
 */
package app.wall.gift.util;

import android.util.Log;

/**
 * The gift library's log switch.
 */
public class Debug {
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
