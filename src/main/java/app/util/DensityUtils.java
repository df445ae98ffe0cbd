/*
 * Converts dp to pixels rounded to nearest (1.5 dp at density 2 gives 3.5, cut to 3) and sp to
 * unrounded pixels.
 */
package app.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
