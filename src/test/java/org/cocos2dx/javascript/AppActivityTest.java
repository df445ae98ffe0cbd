/*
 * Drives the game's bridge calls (GameBanner, GameNative, GameReward, GameScreen) against an
 * AppActivity started by AppTestSetup, which resets the shared singletons and serves one gift.
 * Each test advances the paused main looper by hand with idle, giving ad loads five seconds and
 * delivering posted work only when asked. Results are read from views, from the messages
 * Cocos2dxJavascriptJavaBridge recorded, from StandIn's list of shows, and from started intents
 * and shown dialogs. tearDown waits for the gift download to end before the next test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.GiftStrings;
import com.prisario.adv.Ids;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.rate.RateDialog;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import app.util.AppContext;
import app.util.TestState;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;

/** The game's calls, through AppActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppTestSetup app;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        app = new AppTestSetup();
        activity = app.activity;
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    /**
     * Runs main-looper tasks due within the given time; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startJoinsAdsGiftsAndPush() throws Exception {
        // Start adds both views to the content frame, pinned to the bottom and hidden until the
        // game asks for them.
        for (View view : new View[]{GameBanner.mBannerView, GameNative.mNativeview}) {
            assertEquals(View.GONE, view.getVisibility());
            assertEquals(activity.findViewById(android.R.id.content), view.getParent());
            assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        }
        // The interstitial is already loading right after start, before any game call.
        assertEquals(AdAgent.STATE_LOADING, AdController.getInstance().getCacheManager().getStatus(AdManager.INTERSTITIAL));
        GiftTestSupport.waitFor(() -> GiftTestSupport.column("com.example.one", "package") != null);
        // A task scheduled more than 23 hours ahead is how this test sees that push scheduling
        // ran.
        GiftTestSupport.waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime()
                .compareTo(Duration.ofHours(23)) > 0);
        assertEquals(1, AppContext.getInstance().getAppState());
    }

    @Test
    public void bannerAndNativeShowAndHide() {
        GameBanner.SFC_banner_show();
        assertEquals(View.VISIBLE, GameBanner.mBannerView.getVisibility());
        GameBanner.SFC_banner_hide();
        assertEquals(View.GONE, GameBanner.mBannerView.getVisibility());

        // Native status answers "no" until five seconds of looper time let its load finish, then
        // "yes".
        assertEquals("no", GameNative.SFC_return_ad_status());
        idle(5000);
        assertEquals("yes", GameNative.SFC_return_ad_status());
        GameNative.SFC_native_open();
        assertEquals(View.VISIBLE, GameNative.mNativeview.getVisibility());
        GameNative.SFC_native_hide();
        assertEquals(View.GONE, GameNative.mNativeview.getVisibility());
    }

    @Test
    public void rewardReachesTheGame() {
        GameReward.SFC_reward_status();
        GameReward.SFC_reward_start();
        // The answers arrive through the looper. With nothing loaded yet, the status answers false
        // and the start reports onReward(0).
        idle(0);
        assertEquals(List.of("GameReward.onRewardStatus(false)", "GameReward.onReward(0)"),
                Cocos2dxJavascriptJavaBridge.getMessages());
        Cocos2dxJavascriptJavaBridge.clearMessages();
        idle(5000);
        // Loads fail from here on, but the ad loaded during the five seconds above remains: asking
        // answers true and starting reports onReward(2).
        StandIn.setFailLoads(true);
        GameReward.SFC_reward();
        GameReward.SFC_reward_start();
        idle(5000);
        assertEquals(List.of("GameReward.onRewardLoaded(true)", "GameReward.onReward(2)"),
                Cocos2dxJavascriptJavaBridge.getMessages());
        Cocos2dxJavascriptJavaBridge.clearMessages();
        StandIn.setFailLoads(false);
        // The load after the show failed: asking answers false and starts another.
        GameReward.SFC_reward();
        idle(5000);
        // With loads working again, five seconds later the new load is ready and asking answers
        // true.
        GameReward.SFC_reward();
        assertEquals(List.of("GameReward.onRewardLoaded(false)", "GameReward.onRewardLoaded(true)"),
                Cocos2dxJavascriptJavaBridge.getMessages());
    }

    @Test
    public void welcomeShowsTheEntryInterstitialOncePerRun() {
        idle(5000);
        GameScreen.SFC_welcome();
        idle(0);
        // StandIn records one entry per show, its type plus unit id; the list is unchanged after
        // the second welcome, so the entry interstitial shows once per run.
        List<String> shown = List.of("interstitial ca-app-pub-0000000000000000/2000000001");
        assertEquals(shown, StandIn.getShows());
        idle(5000);
        GameScreen.SFC_welcome();
        idle(0);
        assertEquals(shown, StandIn.getShows());
    }

    @Test
    public void exitRunsTheExitFlowThenEndsTheApp() {
        int[] exited = {-1};
        // Turns System.exit into a recorded status plus an exception so the test JVM survives; the
        // empty checkPermission keeps the installed manager from blocking anything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            GameScreen.SFC_exit();
            idle(0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof RateDialog && dialog.isShowing());
            // -1 means no exit yet: the app must not end while the rate dialog is open.
            assertEquals(-1, exited[0]);
            // The exit flow ends in System.exit, which the security manager turns into a
            // SecurityException, a RuntimeException, during the click or the idle; catching it
            // lets the status be checked.
            try {
                dialog.findViewById(Ids.rateCancel).performClick();
                idle(5000);
            } catch (RuntimeException expected) {
            }
            assertEquals(0, exited[0]);
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void ratingAnswersAndJudges() {
        assertEquals(1, GameScreen.SFC_canjudge());
        // A 5-star judgement opens this package's store page, and canjudge then answers 2 instead
        // of 1.
        GameScreen.SFC_judge(5);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertEquals(2, GameScreen.SFC_canjudge());

        // After TestState.resetAdConfig, a 2-star judgement starts no activity and turns rating
        // off in AdPreferences, while canjudge stays at 2.
        TestState.resetAdConfig();
        GameScreen.SFC_judge(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AdPreferences.isRateEnabled(activity));
        assertEquals(2, GameScreen.SFC_canjudge());

        GameScreen.SFC_rateus();
        // SFC_rateus still opens an intent with data even though rating was turned off above.
        assertNotNull(shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void giftWallShowsTheServersGift() throws Exception {
        // The loaded list reaches the data source on the main looper, after the load ends.
        GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(gifts -> gifts.size()) > 0);
        GameScreen.SFC_gift_wall();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // AppStart.texts collects the texts under the dialog's window; the served gift must appear
        // by its GiftStrings.musicTitle string, and the list itself is the failure message.
        List<String> texts = AppStart.texts(dialog.getWindow().getDecorView());
        assertTrue(texts + "", texts.contains(activity.getString(GiftStrings.musicTitle)));
    }
}
