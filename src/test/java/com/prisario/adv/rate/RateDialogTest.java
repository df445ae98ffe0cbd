/*
 * Tests RateDialog over a loaded AppWall with two gifts, and results records each callback result.
 * One run covers several cases. It checks the five stars and the gift view. A low rating keeps the
 * dialog up and leaves the rate flags false. A high rating opens the app's own market page and
 * reports true. Cancel on a dialog shown with both flags true reports false. A high rating with a
 * null callback still rates and closes.
 */
package com.prisario.adv.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import app.ads.strategy.WallStrategy;
import app.util.TestState;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;
import com.prisario.adv.R;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.request.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private GiftTestSupport gift;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AdConfig is reset so that flags such as isRateAllowed start fresh for this test.
        TestState.resetAdConfig();
        gift = new GiftTestSupport();
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
        AppWall.getInstance().init();
        GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(new WallStrategy()).size() == 2);
    }

    @After
    public void tearDown() {
        gift.stop();
    }

    private static String market(Activity activity) {
        // Returns the data of the next intent the activity started; each call consumes one intent.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void lowStarsKeepTheDialogHighStarsRateCancelReportsFalseGiftOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateDialog.show(activity, results::add, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup stars = dialog.findViewById(R.id.rate_star_container);
        assertEquals(5, stars.getChildCount());
        // RateStrategy's gift (the first) is offered; a tap on it opens it
        dialog.findViewById(R.id.rate_ad_view).performClick();
        assertEquals(AppWall.getInstance().getDataSource().query(new WallStrategy()).get(0).getUrl(), market(activity));

        // The second star (index 1) selects up to itself only: the dialog stays up and no result
        // is reported.
        stars.getChildAt(1).performClick();
        assertTrue(stars.getChildAt(1).isSelected());
        assertFalse(stars.getChildAt(2).isSelected());
        assertTrue(dialog.isShowing());
        assertFalse(AdConfig.isRateAllowed());
        assertFalse(AdPreferences.isRateEnabled(activity));
        assertTrue(results.isEmpty());

        // The fifth star (index 4) closes the dialog, opens the market page and reports true.
        stars.getChildAt(4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), market(activity));
        assertTrue(AdPreferences.isRateEnabled(activity));
        assertEquals(List.of(true), results);

        RateDialog.show(activity, results::add, true, true);
        Dialog dark = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and reports false.
        dark.findViewById(R.id.rate_cancel).performClick();
        assertFalse(dark.isShowing());
        assertEquals(List.of(true, false), results);

        // with no callback, a high rating still rates and closes
        RateDialog.show(activity, null, false, false);
        Dialog quiet = ShadowDialog.getLatestDialog();
        ((ViewGroup) quiet.findViewById(R.id.rate_star_container)).getChildAt(3).performClick();
        assertFalse(quiet.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), market(activity));
    }
}
