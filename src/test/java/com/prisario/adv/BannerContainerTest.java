/*
 * Tests BannerContainer with the "banner" group that RequestBuilder provides. Three containers are
 * checked: one that loads by itself, one given an agent whose first ad unit fails, and one given
 * an agent for which every load fails. setUp points AppContext at the Robolectric application,
 * resets StandIn and inits AdController before building the activity.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.h;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.BannerAdAgent;
import com.prisario.adv.request.RequestBuilder;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class BannerContainerTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
        AdController.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsBannerOnceLoadedTryingNextIdAndStaysEmptyWhenAllFail() {
        BannerContainer container = new BannerContainer(activity);
        container.load("banner");
        // Nothing is added until the load completes.
        assertEquals(0, container.getChildCount());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After 5 s of looper time, the loaded banner view is the container's first child.
        assertTrue(container.getChildAt(0) instanceof h);

        // Only the group's first ad unit is made to fail, so the agent goes on to the next one and
        // still shows a banner.
        StandIn.failAdUnit(RequestBuilder.getGroup("banner").getItems().get(0));
        BannerContainer second = new BannerContainer(activity);
        BannerAdAgent next = (BannerAdAgent) AdAgent.create(activity, "banner");
        next.requestLoad();
        // The agent is handed over after requestLoad was called, and the container still shows it
        // when the load completes.
        second.setAdAgent(next);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(second.getChildAt(0) instanceof h);

        StandIn.setFailLoads(true);
        BannerContainer third = new BannerContainer(activity);
        BannerAdAgent failing = (BannerAdAgent) AdAgent.create(activity, "banner");
        failing.requestLoad();
        third.setAdAgent(failing);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(AdAgent.STATE_FAILED, failing.getState());
        // With every load failing, the agent ends FAILED and the container stays empty.
        assertEquals(0, third.getChildCount());
    }
}
