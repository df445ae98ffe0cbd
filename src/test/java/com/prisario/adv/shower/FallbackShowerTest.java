package com.prisario.adv.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.prefs.AdPreferences;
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
    public void showsLoadedAdOncePerRunAndCompletesOnClose() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AdController.getInstance().showInterstitial("interstitial",
                new FallbackShower(activity).setFinishOnClose(true).setOnComplete(completed::incrementAndGet));
        assertEquals(0, completed.get());
        ShadowLooper.idleMainLooper();
        assertEquals(1, completed.get());
        assertTrue(activity.isFinishing());
        assertTrue(AdConfig.isEnterShown());
        assertEquals(1, AdPreferences.getAppOpenCount(activity));

        // the replacement loaded, but a second welcome in the run only completes
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AdController.getInstance().showInterstitial("interstitial",
                new FallbackShower(activity).setOnComplete(completed::incrementAndGet));
        assertEquals(2, completed.get());
        assertEquals(AdAgent.STATE_LOADED, AdController.getInstance().getCacheManager().getStatus("interstitial"));
    }

    @Test
    public void completesAfterThreeSecondsWhenNothingOpens() {
        InterstitialAdAgent loading = (InterstitialAdAgent) AdController.getInstance().getCacheManager().take("interstitial", false, false);
        new FallbackShower(activity).setOnComplete(completed::incrementAndGet).show(loading, true);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(0, completed.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, completed.get());
    }
}
