/*
 * Robolectric test of how the gift wall reacts to package installs and activity starts. setUp
 * resets the ad state, serves version "7" with two gifts and waits until AppWall holds both. The
 * test then serves a newer list and checks that package broadcasts change which gift the dialog
 * strategy offers. It also checks that only a long enough absence brings the gift dialog back.
 */
package app.wall.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.ads.strategy.DialogStrategy;
import app.ads.strategy.WallStrategy;
import app.util.TestState;
import app.wall.gift.cache.GiftPrefs;
import com.prisario.adv.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInstalledListenerTest {
    private GiftTestSupport gift;

    @Before
    public void setUp() throws Exception {
        // AdConfig keeps static state, so it is reset to the state at the start of a run before
        // each test.
        TestState.resetAdConfig();
        gift = new GiftTestSupport();
        gift.write("app/version.xml", GiftTestSupport.version("7"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
        AppWall.getInstance().init();
        GiftTestSupport.waitFor(() -> gifts() == 2);
    }

    @After
    public void tearDown() {
        gift.stop();
    }

    private static int gifts() {
        return AppWall.getInstance().getDataSource().query(new WallStrategy()).size();
    }

    private static String offered() {
        // DialogStrategy(false) yields one gift; its package shows which gift the dialog would
        // offer.
        return AppWall.getInstance().getDataSource().query(new DialogStrategy(false)).getPackageName();
    }

    private static void broadcast(String action, String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartChecksTheListInstallsReachTheGiftsAndALongAbsenceReopensTheGiftDialog() throws Exception {
        // the list is due for an update: the first activity's start fetches the new one
        gift.write("app/version.xml", GiftTestSupport.version("8"));
        gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b", "com.c"));
        // A lastTime of 0 makes the update look long overdue, so the next activity start fetches
        // version "8".
        GiftPrefs.getPreferences().edit().putLong("lastTime", 0L).commit();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        GiftTestSupport.waitFor(() -> gifts() == 3);

        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.a");
        // Once com.a is installed it is no longer offered, and com.b comes next.
        assertEquals("com.b", offered());
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.a");
        // Once com.a is removed again, it is offered first once more.
        assertEquals("com.a", offered());

        // a quick return shows nothing, a return after the version's 30 s shows the gift dialog
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().stop();
        // Idling 29 s moves the looper clock short of the limit; assertSame shows that no new
        // dialog was made.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        controller.restart().resume();
        assertSame(before, ShadowDialog.getLatestDialog());
        controller.pause().stop();
        // 31 s passes the limit; the latest dialog must now hold a gift_title view from the gift
        // dialog's layout.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        controller.restart().resume();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gift_title));
    }
}
