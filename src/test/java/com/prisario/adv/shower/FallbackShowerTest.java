/*
 * Checks that FallbackShower calls its completion callback exactly three seconds after show() when
 * no ad opens. The setup resets AppContext, StandIn and the entry-shown flag, initialises
 * AdController with the "interstitial" slot and builds a live activity. The test takes a
 * still-loading interstitial agent from the cache and drives the paused main looper by hand.
 */
package com.prisario.adv.shower;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.request.AdConfig;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class FallbackShowerTest {
    private Activity activity;
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() {
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
        AdConfig.setEnterShown(false);
        AdController.getInstance().init(RuntimeEnvironment.getApplication(), "interstitial");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void completesAfterThreeSecondsWhenNothingOpens() {
        InterstitialAdAgent loading = (InterstitialAdAgent) AdController.getInstance().getCacheManager().take("interstitial", false, false);
        new FallbackShower(activity).setOnComplete(completed::incrementAndGet).show(loading, true);
        // Advancing 2999 ms and then 1 ms pins the callback to the 3000 ms mark: one millisecond
        // short, it must not have fired.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(0, completed.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, completed.get());
    }
}
