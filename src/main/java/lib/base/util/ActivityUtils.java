package lib.base.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True while the activity can still show a window.
     */
    public static boolean check(Activity activity) {
        // Activity.isDestroyed needs API level 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
