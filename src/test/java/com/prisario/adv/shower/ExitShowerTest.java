/*
 * Tests ExitShower, whose onComplete increments completed. With an interstitial loaded,
 * showInterstitial first shows the rate dialog. Cancelling it leads to a progress dialog that is
 * gone within 2 s of looper time, after which the exit completes and AdConfig marks it shown. A
 * second exit then completes at once with no new dialog. With no ad and the rate dialog off, exit
 * completes at once if there is no gift. Otherwise it shows a confirm dialog for the gift, which
 * completes only on Close or back. Another test checks that a second progress dialog stays up.
 */
package com.prisario.adv.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.ads.strategy.WallStrategy;
import app.util.TestState;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;
import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.R;
import com.prisario.adv.rate.CustomProgressDialog;
import com.prisario.adv.request.AdConfig;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitShowerTest {
    private Activity activity;
    /**
     * completed counts every onComplete call across the exits in a test.
     */
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() {
        TestState.resetAppContext();
        TestState.resetAdConfig();
        StandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ExitShower exit() {
        return new ExitShower(activity).setOnComplete(completed::incrementAndGet);
    }

    @Test
    public void rateDialogThenTheAdWithProgressThenCompletesAndASecondExitOnlyCompletes() {
        AdController.getInstance().init(RuntimeEnvironment.getApplication(), "interstitial");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AdController.getInstance().showInterstitial("interstitial", exit());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.rate_star_container));

        // Cancel moves on from the rate dialog; idling runs the step it posts.
        rate.findViewById(R.id.rate_cancel).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The exit does not complete while the progress dialog is up.
        assertEquals(0, completed.get());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(progress.isShowing());
        assertEquals(1, completed.get());
        // Completion comes once the progress dialog closes, and AdConfig now reports the exit as
        // shown.
        assertTrue(AdConfig.isExitShown());

        AdController.getInstance().showInterstitial("interstitial", exit());
        assertEquals(2, completed.get());
        // The latest dialog is unchanged, so the second exit showed nothing before completing.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aProgressDialogShownOverAnotherStaysUp() {
        CustomProgressDialog.show(activity, true);
        // A second progress dialog is shown over the first; idling must not dismiss it, and
        // dismissAll clears both afterwards.
        CustomProgressDialog.show(activity, false);
        Dialog second = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());
        CustomProgressDialog.dismissAll();
    }

    @Test
    public void withoutAnAdTheRateConfirmGiftCompletesOnCloseOrBackAndWithoutAGiftAtOnce() throws Exception {
        // With the rate dialog off, exit goes straight to the gift step.
        AdConfig.setShowRateDialog(false);
        GiftTestSupport gift = new GiftTestSupport();
        try {
            // With no gifts loaded, show(null, true) completes at once and shows no dialog.
            exit().show(null, true);
            assertEquals(1, completed.get());
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());

            gift.write("app/version.xml", GiftTestSupport.version("7"));
            gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a"));
            AppWall.getInstance().init();
            GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(new WallStrategy()).size() == 1);
            exit().show(null, true);
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertNotNull(confirm.findViewById(R.id.rate_confirm_icon));
            // The confirm dialog holds completion until it is closed.
            assertEquals(1, completed.get());
            confirm.findViewById(R.id.rate_confirm_close).performClick();
            assertFalse(confirm.isShowing());
            assertEquals(2, completed.get());

            // a touch outside leaves it up: only Close or back go on
            exit().show(null, true);
            Dialog outside = ShadowDialog.getLatestDialog();
            // An ACTION_OUTSIDE touch does not dismiss the confirm dialog.
            outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            assertTrue(outside.isShowing());
            outside.findViewById(R.id.rate_confirm_close).performClick();
            assertEquals(3, completed.get());

            exit().show(null, true);
            Dialog back = ShadowDialog.getLatestDialog();
            // Back is sent as a down and up pair, which closes the dialog and completes the exit.
            back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(back.isShowing());
            assertEquals(4, completed.get());
        } finally {
            gift.stop();
        }
    }
}
