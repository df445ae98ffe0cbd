/*
 * Checks that LoadingDialog.showDialog puts up a LoadingDialog with a SpinnerView in its window.
 * It also checks that a second call with the same config shows no new dialog and keeps the first
 * one.
 */
package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsSpinnerDialogAndReusesItForSameConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.Config config = LoadingDialog.Config.createDefault(activity);

        LoadingDialog.showDialog(activity, config);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LoadingDialog);
        assertTrue(first.isShowing());
        assertNotNull(findSpinner(first.getWindow().getDecorView()));

        // Same activity and same config object: getLatestDialog still returns the first dialog, so
        // no second dialog was built.
        LoadingDialog.showDialog(activity, config);
        assertSame(first, ShadowDialog.getLatestDialog());
        first.dismiss();
    }

    /**
     * Depth-first search of the view tree for the first SpinnerView; null when there is none.
     */
    private static SpinnerView findSpinner(android.view.View view) {
        if (view instanceof SpinnerView) {
            return (SpinnerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SpinnerView found = findSpinner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
