/*
 * View helpers that do nothing for a null view; hiding uses GONE, so a hidden view also gives up
 * its layout space.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgroundUtils {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setHidden(View view, boolean hidden) {
        if (view != null) {
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
