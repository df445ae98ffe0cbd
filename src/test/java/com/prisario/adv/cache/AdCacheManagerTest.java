/*
 * Tests AdCacheManager's take and preload, and the spacing of loads that AdAgent.requestLoad
 * queues. Time moves only through ShadowLooper idling, so load completion and the gaps between
 * loads are measured in the looper's uptime.
 */
package com.prisario.adv.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.AdStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
    }

    @Test
    public void takeHandsOutLoadedAgentsAndCyclesAReplacement() {
        AdCacheManager cache = new AdCacheManager(context);
        // a cached miss hands out nothing but starts a replacement, which stays while it loads
        assertNull(cache.take("interstitial", true, true));
        assertEquals(AdAgent.STATE_LOADING, cache.getStatus("interstitial"));
        assertNull(cache.take("interstitial", true, true));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Once loaded, take with both flags true hands out the loaded agent and starts a new load
        // in its place.
        AdAgent first = cache.take("interstitial", true, true);
        assertEquals(AdAgent.STATE_LOADED, first.getState());
        assertEquals(AdAgent.STATE_LOADING, cache.getStatus("interstitial"));
        // With both flags false, take hands out the loading replacement itself and leaves the slot
        // INVALID. The next such take yields an agent that is still LOADING.
        assertNotNull(cache.take("interstitial", false, false));
        assertEquals(AdAgent.STATE_INVALID, cache.getStatus("interstitial"));
        assertEquals(AdAgent.STATE_LOADING, cache.take("interstitial", false, false).getState());
        // An unknown placement yields null.
        assertNull(cache.take("no_such_placement", false, true));

        cache.preload("reward");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(AdAgent.STATE_LOADED, cache.getStatus("reward"));
        StandIn.setFailLoads(true);
        cache.preload("native");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A failed preload leaves the status INVALID rather than FAILED.
        assertEquals(AdAgent.STATE_INVALID, cache.getStatus("native"));
    }

    @Test
    public void queueSpacesLoadsByItsInterval() {
        final List<Long> loadTimes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three agents request loads at once, so their loads queue.
            AdAgent agent = AdAgent.create(context, "interstitial");
            agent.addListener(new AdStateListener() {
                public void onLoaded(boolean success) {
                    loadTimes.add(SystemClock.uptimeMillis());
                }
                public void onClosed() {
                }
                public void onOpened() {
                }
                public void onUsed() {
                }
            });
            agent.requestLoad();
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, loadTimes.size());
        // The loads complete 500 ms apart in looper uptime, which is the queue's spacing.
        assertEquals(500L, loadTimes.get(1) - loadTimes.get(0));
        assertEquals(500L, loadTimes.get(2) - loadTimes.get(1));
    }
}
