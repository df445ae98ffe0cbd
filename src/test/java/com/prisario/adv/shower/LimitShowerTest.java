/*
 * Walks LimitShower's shared static skip count through two runs. A stored interval of 2 applies to
 * the "level"/"main" shower. On the first launch, each call is counted, closes at once and leaves
 * the cached interstitial loaded. The call after that shows the ad and resets the count to 0. The
 * controller is then re-initialised with the count at -1 to show that a later run shows on its
 * first call. Last, show(null, true) with the count at 0 is still counted as a skip.
 */
package com.prisario.adv.shower;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import app.util.TestState;
import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.agent.AdAgent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LimitShowerTest {

    @Test
    public void showsOnceTheSkipCountReachesTheIntervalAndOnARunsFirstCallAfterTheFirstLaunch() {
        TestState.resetAppContext();
        StandIn.reset();
        // The count is static and outlives a test, so it is set explicitly before each scenario.
        LimitShower.setIntervalCount(-1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The value 2 stored under this key is the interval the loop below expects for the
        // "level"/"main" shower.
        activity.getSharedPreferences("preference_advertisement", Context.MODE_PRIVATE).edit()
                .putInt("interval_levelmain", 2).commit();
        AdController controller = AdController.getInstance();
        controller.init(RuntimeEnvironment.getApplication(), "interstitial");
        // Five seconds of looper time let the first interstitial load finish, so the skipped calls
        // can be checked against STATE_LOADED.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AtomicInteger closed = new AtomicInteger();

        // first launch: the first calls are skipped until two were counted
        for (int i = 1; i <= 2; i++) {
            controller.showInterstitial("interstitial", new LimitShower(activity, "level", "main").setOnClose(closed::incrementAndGet));
            assertEquals(i, LimitShower.getIntervalCount());
            assertEquals(i, closed.get());
            // A skipped call must leave the cached ad in place: still loaded, not taken.
            assertEquals(AdAgent.STATE_LOADED, controller.getCacheManager().getStatus("interstitial"));
        }
        controller.showInterstitial("interstitial", new LimitShower(activity, "level", "main").setOnClose(closed::incrementAndGet));
        // Idling lets the show run to its close before the reset count and the third close are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, LimitShower.getIntervalCount());
        assertEquals(3, closed.get());

        // a later run (not the first launch) shows on its first call
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        LimitShower.setIntervalCount(-1);
        controller.init(RuntimeEnvironment.getApplication(), "interstitial");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        controller.showInterstitial("interstitial", new LimitShower(activity, "level", "main").setOnClose(closed::incrementAndGet));
        // LOADING right after the call means the loaded ad was taken and another load began, so
        // this first call of the run showed instead of skipping.
        assertEquals(AdAgent.STATE_LOADING, controller.getCacheManager().getStatus("interstitial"));

        // a caller that offers the fallback on every call still gets the limit: the call is skipped
        LimitShower.setIntervalCount(0);
        // With the count at 0 and the interval at 2, this call moves the count from 0 to 1 instead
        // of showing, even with the fallback flag set.
        new LimitShower(activity, "level", "main").setOnClose(closed::incrementAndGet).show(null, true);
        assertEquals(1, LimitShower.getIntervalCount());
    }
}
