/*
 * Robolectric tests of MessageDialog and BaseDialog. One test checks that the shown dialog carries
 * the given title, message and button texts, that a button with a listener calls it, and that a
 * button without one still closes the dialog. The other opens a dialog on each of two activities
 * and checks that BaseDialog closes one activity's dialogs on request and the rest on dismissAll.
 * Dialogs are found through ShadowDialog and their views through a recursive text search.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Every test dialog gets the same message and OK/NO texts, so only the title tells two dialogs
     * apart.
     */
    private static MessageDialog.MessageParams params(String title) {
        MessageDialog.MessageParams params = new MessageDialog.MessageParams();
        params.title = title;
        params.message = "Message";
        params.positiveText = "OK";
        params.negativeText = "NO";
        return params;
    }

    @Test
    public void showsTitleMessageButtonsAndDismissesOnButtonWithoutListener() {
        // setup() runs the activity through create, start and resume, so it has a window that can
        // host a dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = new boolean[1];
        MessageDialog.MessageParams params = params("Title");
        params.positiveListener = (dialog, which) -> clicked[0] = true;

        MessageDialog.showDialog(activity, params);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, "Title"));
        assertNotNull(findText(root, "Message"));

        findText(root, "OK").performClick();
        // Idling the main looper runs any work the click posted before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);

        // NO has no listener, so this checks that a plain button still dismisses the dialog.
        findText(root, "NO").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissForActivityClosesOnlyThatActivitysDialogs() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog.showDialog(first, params("First"));
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        MessageDialog.showDialog(second, params("Second"));
        Dialog secondDialog = ShadowDialog.getLatestDialog();

        BaseDialog.dismissForActivity(first);
        assertFalse(firstDialog.isShowing());
        assertTrue(secondDialog.isShowing());
        BaseDialog.dismissAll();
        assertEquals(false, secondDialog.isShowing());
    }

    static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so a styled text still
        // matches the plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first through the children; the first match in that order wins, and null means no
        // match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
