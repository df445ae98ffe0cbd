/*
 * Tests AdController's app-open ad flow and its show-failure path. Each test first resets
 * AppContext, AdConfig and StandIn state, since the controller comes from getInstance and later
 * tests must not see earlier settings. The first test checks that a second init registers no
 * second ActivityAdLifecycle and that nothing shows before a load. It then checks that the loaded
 * ad survives a cold start and a short return but is replaced by a new load after a longer
 * absence. It also checks that AdConfig's opened, resume and dialog signals block showing in
 * between. The second test checks that a failed show reports only onClosed.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.StandIn;
import com.prisario.adv.agent.ActivityAdLifecycle;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.request.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.util.TestState;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void appOpenAdShowsOnlyOnAReturnAfterTheIntervalWithTheLifecycleRegisteredOnce() {
        TestState.resetAppContext();
        TestState.resetAdConfig();
        StandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        AdController controller = AdController.getInstance();
        controller.init(app, AdController.APP_OPEN);
        controller.init(app, AdController.APP_OPEN);
        // TestState reads Application's private mActivityLifecycleCallbacks list, so the test can
        // count the registrations.
        List<?> callbacks = (List<?>) TestState.get(Application.class, app, "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c instanceof ActivityAdLifecycle).count());
        assertFalse(controller.showAppOpenAd(null, null)); // nothing loaded yet
        // Five seconds of main-looper time let the first app-open load finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // a cold start and a return within AdConfig's 30 s leave the loaded ad; a longer absence takes it
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AdAgent.STATE_LOADED, controller.getCacheManager().getStatus(AdController.APP_OPEN));
        activity.pause().stop();
        // Twenty-nine seconds away is within the 30 s limit, so the same loaded ad is still there
        // on return.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        activity.restart().resume();
        assertEquals(AdAgent.STATE_LOADED, controller.getCacheManager().getStatus(AdController.APP_OPEN));
        // none after a banner or native click until the app resumes, nor while a rate dialog is up
        AdConfig.recordOpened(4);
        // After recordOpened, canShow stays false until AdConfig.onResume runs.
        assertFalse(AdConfig.getShowable().canShow(activity.get()));
        AdConfig.onResume();
        // notifyDialogShown blocks showing until notifyDialogDismissed is called.
        AdConfig.notifyDialogShown();
        assertFalse(AdConfig.getShowable().canShow(activity.get()));
        AdConfig.notifyDialogDismissed();
        activity.pause().stop();
        // Thirty-one seconds is past the limit, so on return the cache holds a fresh load in the
        // LOADING state.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        activity.restart().resume();
        assertEquals(AdAgent.STATE_LOADING, controller.getCacheManager().getStatus(AdController.APP_OPEN));
    }

    @Test
    public void anAppOpenAdThatFailsToShowEndsAsClosedNotOpened() {
        TestState.resetAppContext();
        TestState.resetAdConfig();
        StandIn.reset();
        AdController controller = AdController.getInstance();
        controller.init(RuntimeEnvironment.getApplication(), AdController.APP_OPEN);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Loads still succeed, but every show now fails.
        StandIn.setFailShows(true);
        List<String> heard = new ArrayList<>();
        // showAppOpenAd returns true because an ad was loaded, even though the show itself then
        // fails.
        assertTrue(controller.showAppOpenAd(Robolectric.buildActivity(Activity.class).setup().get(), new AdStateListener() {
            @Override
            public void onLoaded(boolean success) {
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onOpened() {
                heard.add("opened");
            }

            @Override
            public void onUsed() {
            }
        }));
        // Idling delivers the callbacks; only closed is heard, never opened.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("closed"), heard);
        // Reset so that later tests do not inherit failing shows.
        StandIn.reset();
    }
}
