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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContext;
import app.util.TestState;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void appOpenShowsOnlyWhenLoadedAndGateRules() {
        AppContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StandIn.reset();
        AdConfig.onResume();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController controller = AdController.getInstance();
        controller.init(activity, AdController.APP_OPEN);
        assertTrue(controller.isFirstLaunch());
        assertFalse(controller.showAppOpenAd(activity, null));
        assertTrue(AdConfig.getShowable().canShow(activity));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        final List<String> events = new ArrayList<>();
        assertTrue(controller.showAppOpenAd(activity, new AdStateListener() {
            public void onLoaded(boolean success) {
            }
            public void onClosed() {
                events.add("closed");
            }
            public void onOpened() {
                events.add("opened");
            }
            public void onUsed() {
                events.add("used");
            }
        }));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("used", "opened", "closed"), events);
        assertTrue(AdConfig.getShowable().canShow(activity));
        // back from a clicked native ad: no app-open ad until the app was resumed
        AdConfig.recordOpened(4);
        assertFalse(AdConfig.getShowable().canShow(activity));
        AdConfig.onResume();
        assertTrue(AdConfig.getShowable().canShow(activity));
        AdConfig.notifyDialogShown();
        assertFalse(AdConfig.getInstance().canShow(activity));
        AdConfig.notifyDialogDismissed();

        controller.init(activity);
        assertFalse(controller.isFirstLaunch());
    }

    @Test
    public void appOpenAdShowsOnlyOnAReturnAfterTheIntervalWithTheLifecycleRegisteredOnce() {
        TestState.resetAppContext();
        TestState.resetAdConfig();
        StandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        AdController controller = AdController.getInstance();
        controller.init(app, AdController.APP_OPEN);
        controller.init(app, AdController.APP_OPEN);
        List<?> callbacks = (List<?>) TestState.get(Application.class, app, "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c instanceof ActivityAdLifecycle).count());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // a cold start and a return within AdConfig's 30 s leave the loaded ad; a longer absence takes it
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AdAgent.STATE_LOADED, controller.getCacheManager().getStatus(AdController.APP_OPEN));
        activity.pause().stop();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        activity.restart().resume();
        assertEquals(AdAgent.STATE_LOADED, controller.getCacheManager().getStatus(AdController.APP_OPEN));
        activity.pause().stop();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        activity.restart().resume();
        assertEquals(AdAgent.STATE_LOADING, controller.getCacheManager().getStatus(AdController.APP_OPEN));
    }
}
