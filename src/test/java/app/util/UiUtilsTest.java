/*
 * Robolectric tests of ToastUtils and StatusBarUtils. Toasts are shown from the main thread, from
 * a worker thread and from a string resource. The status bar is made transparent, and a spacer is
 * sized to the status bar height.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void toastShowsFromMainThreadAndFromOtherThread() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ToastUtils.showText(context, "from main");
        assertEquals("from main", ShadowToast.getTextOfLatestToast());

        // The worker's toast has to pass through the main looper; join, then idle, lets it run
        // before the latest toast is read.
        Thread thread = new Thread(() -> ToastUtils.showText(context, "from worker"));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());

        ToastUtils.showResId(context, android.R.string.ok);
        // The resource id is shown as its text, compared here with getString of the same id.
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBarTransparentAndSpacerHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtils.setTransparentStatusBar(activity, true);
        int flags = activity.getWindow().getAttributes().flags;
        // Transparent here means the window draws the bar background itself, the translucent flag
        // is cleared and the bar colour is 0.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(0, activity.getWindow().getStatusBarColor());

        LinearLayout linear = new LinearLayout(activity);
        View spacer = new View(activity);
        linear.addView(spacer);
        StatusBarUtils.adjustForStatusBar(spacer);
        // In a LinearLayout the spacer takes the status bar height and the full width.
        assertEquals(ScreenUtils.getStatusBarHeight(activity), spacer.getLayoutParams().height);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, spacer.getLayoutParams().width);

        FrameLayout frame = new FrameLayout(activity);
        View other = new View(activity);
        frame.addView(other, new FrameLayout.LayoutParams(10, 10));
        StatusBarUtils.adjustForStatusBar(other);
        // A view in a FrameLayout keeps its 10 px height.
        assertEquals(10, other.getLayoutParams().height);
    }
}
