package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.adv.agent.ActivityAdLifecycle;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.cache.AdCacheManager;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.shower.AdShower;

import app.util.AppContext;
import app.util.Logger;

/**
 * Entry point of the ad library: preloads the placements into one AdCacheManager, hands a
 * placement's agent to a shower, shows the app-open ad and opens the app's market page.
 */
public class AdController {
    /** The settings group of the app-open ad. */
    public static final String APP_OPEN = "app_open";
    private static AdController instance;
    private AdCacheManager cacheManager;
    private Boolean firstLaunch;
    /** The Application ActivityAdLifecycle is registered with (once per Application). */
    private Application lifecycleOwner;

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * Reads (and clears) the first-launch flag, registers ActivityAdLifecycle with the
     * Application (once) and starts loading the given placements.
     */
    public void init(Context context, String... placements) {
        // The application context, so the cache manager and preferences never hold an activity.
        Context app = context.getApplicationContext();
        // Registering only when the Application changes keeps a second init from adding a second
        // lifecycle callback.
        if (app instanceof Application && app != lifecycleOwner) {
            lifecycleOwner = (Application) app;
            lifecycleOwner.registerActivityLifecycleCallbacks(new ActivityAdLifecycle());
        }
        // Read before it is cleared, so this run still sees its first launch; isFirstLaunch then
        // returns this value.
        firstLaunch = AdPreferences.isFirstStart(app);
        AdPreferences.setFirstStart(app, false);
        // Each init makes a new cache manager, replacing any from an earlier init or
        // getCacheManager.
        cacheManager = new AdCacheManager(app);
        // An empty placement list preloads nothing.
        for (String placement : placements) {
            cacheManager.preload(placement);
        }
    }

    public synchronized AdCacheManager getCacheManager() {
        if (cacheManager == null) {
            // Used before init: built on AppContext's application, with nothing preloaded.
            cacheManager = new AdCacheManager(AppContext.getInstance().getApplication());
        }
        return cacheManager;
    }

    /** True in the run that found no earlier launch recorded in AdPreferences. */
    public boolean isFirstLaunch() {
        // Before init this reads the flag without clearing it, so it stays true in later runs
        // until init clears it.
        if (firstLaunch == null) {
            firstLaunch = AdPreferences.isFirstStart(AppContext.getInstance().getApplication());
        }
        return firstLaunch;
    }

    /**
     * Asks the shower whether it may show now; if so it gets the placement's loaded interstitial
     * (null when none is loaded, a replacement then loads), otherwise null, with that answer as
     * its fallback flag.
     */
    public void showInterstitial(String placement, AdShower shower) {
        // canShow is asked once and also passed to show, so the shower sees the same answer it
        // gave.
        boolean canShow = shower.canShow();
        // When the shower declines, no agent is taken from the cache.
        AdAgent agent = canShow ? getCacheManager().take(placement, true, true) : null;
        // An agent of another kind under this placement is handed over as null.
        shower.show(agent instanceof InterstitialAdAgent ? (InterstitialAdAgent) agent : null, canShow);
    }

    /** Shows the loaded app-open ad over the activity; false when none is loaded. */
    public boolean showAppOpenAd(Activity activity, AdStateListener listener) {
        AdAgent agent = getCacheManager().take(APP_OPEN, true, true);
        if (agent == null) {
            return false;
        }
        if (listener != null) {
            // Added before showAd, so the listener can hear the events of this show.
            agent.addListener(listener);
        }
        agent.showAd(activity);
        return true;
    }

    /** Opens the app's page in the market app. */
    public void rateApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // Only a non-activity context needs a new task to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AdController", e);
        }
    }
}
