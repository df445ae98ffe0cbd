/*
 * Tests DefaultShower when no interstitial has loaded. In that case showInterstitial falls back to
 * a gift chosen by InterstitialStrategy and opens it in GiftDisplayActivity. shower() wraps
 * DefaultShower to record onOpened, onClosed and its close action in heard. With that record, the
 * test checks that nothing is heard until the gift screen runs, and that its full lifecycle yields
 * opened, then closed, then the close action.
 */
package com.prisario.adv.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ads.strategy.WallStrategy;
import app.util.TestState;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.GiftTestSupport;
import com.google.android.gms.ads.StandIn;
import com.prisario.adv.AdController;
import com.prisario.appwall.display.GiftDisplayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DefaultShowerTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestState.resetAppContext();
        TestState.resetAdConfig();
        StandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A DefaultShower that notes what it hears as the ad's (or gift screen's) listener. */
    private DefaultShower shower() {
        return new DefaultShower(activity) {
            @Override
            public void onOpened() {
                // Each note is added before the super call, so the order in heard reflects when
                // the callbacks arrive.
                heard.add("opened");
                super.onOpened();
            }

            @Override
            public void onClosed() {
                heard.add("closed");
                super.onClosed();
            }
        }.setCloseAction(() -> heard.add("close action"));
    }

    @Test
    public void withNoAdLoadedTheInterstitialStrategyGiftOpensInGiftDisplayActivity() throws Exception {
        // Every load fails, so init leaves no interstitial ready to show.
        StandIn.setFailLoads(true);
        AdController.getInstance().init(RuntimeEnvironment.getApplication(), "interstitial");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The gift server is started only after AdController init, and the finally block stops it
        // even when an assertion fails.
        GiftTestSupport gift = new GiftTestSupport();
        try {
            gift.write("app/version.xml", GiftTestSupport.version("7"));
            gift.write("app/gifts.xml", GiftTestSupport.gifts("com.a", "com.b"));
            AppWall.getInstance().init();
            GiftTestSupport.waitFor(() -> AppWall.getInstance().getDataSource().query(new WallStrategy()).size() == 2);
            AdItem first = AppWall.getInstance().getDataSource().query(new WallStrategy()).get(0);

            AdController.getInstance().showInterstitial("interstitial", shower());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GiftDisplayActivity.class.getName(), started.getComponent().getClassName());
            // Showing the gift used one of com.a's interstitial shows.
            assertEquals(1, first.getInterstitialCount());
            // No callback arrives while the gift activity has only been started.
            assertTrue(heard.isEmpty());
            // Running GiftDisplayActivity from setup through destroy produces the opened and
            // closed callbacks.
            Robolectric.buildActivity(GiftDisplayActivity.class, started).setup().pause().stop().destroy();
            assertEquals(List.of("opened", "closed", "close action"), heard);
        } finally {
            gift.stop();
        }
    }
}
