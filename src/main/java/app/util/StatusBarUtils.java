/*
 * Helpers for drawing an activity's content under the status bar, branching on API level. On API
 * 22 and above, setTransparentStatusBar makes the bar transparent and chooses the icon style
 * through setLightStatusBar. On API 19 to 21 it uses the translucent-status flag instead.
 * adjustForStatusBar resizes a view inside a LinearLayout to the status bar's height, so the
 * content below it starts under the bar.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtils {

    public static void setTransparentStatusBar(Activity activity, boolean dark) {
        // LOLLIPOP_MR1 is API 22; the KITKAT branch below covers API 19 to 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            setLightStatusBar(activity, dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void adjustForStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewParent parent = view.getParent();
            // Only a LinearLayout parent is handled, because LinearLayout.LayoutParams are set;
            // under any other parent the view is left as is.
            if (parent != null && parent instanceof LinearLayout) {
                int statusBarHeight = ScreenUtils.getStatusBarHeight(view.getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            }
        }
    }

    public static void setLightStatusBar(Activity activity, boolean canLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        Window window = activity.getWindow();
        // Reads the current flags so that bits this method does not touch are kept.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // true asks for dark icons, which the platform honours from API 23, and drops
        // LAYOUT_STABLE; false does the reverse.
        if (canLight) {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Set in both cases so the content is laid out under the status bar.
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

}
