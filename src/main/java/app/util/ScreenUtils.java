/*
 * Reads screen width and height in pixels, the smallest width in dp and the status bar height from
 * the context's resources.
 */
package app.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context, float percent) {
        // Truncated toward zero, e.g. width 1080 at 0.33 gives 356.4, returned as 356.
        return (int) (getScreenWidth(context) * percent);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSmallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status_bar_height dimen is looked up by name in the android package; id 0 means not
        // found and gives 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
