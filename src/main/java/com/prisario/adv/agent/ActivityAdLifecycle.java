/*
 * Decides when to show an app-open ad as activities start, based on how long the app has been
 * idle. Each create, start, pause and stop stamps lastActiveTime with elapsedRealtime. A start
 * that follows a creation is skipped. Only a return to an existing activity after more than
 * AdConfig.getShowInterval() milliseconds, with AdConfig's Showable agreeing, reaches
 * AdController.showAppOpenAd. Resume events pass to AdConfig, and destroy events dismiss the
 * dialogs tied to that activity.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.prisario.adv.AdController;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.rate.CustomProgressDialog;
import com.prisario.adv.rate.RateDialog;

public class ActivityAdLifecycle implements Application.ActivityLifecycleCallbacks{

    private long lastActiveTime;
    /**
     * Set by onActivityCreated so that the start which follows is not treated as a return to the
     * app.
     */
    private boolean skipNextStart;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActiveTime = SystemClock.elapsedRealtime();
        skipNextStart = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long time = SystemClock.elapsedRealtime();
        // Show the app-open ad when returning after the configured idle interval
        if (skipNextStart) {
            skipNextStart = false;
        } else if (time - lastActiveTime > AdConfig.getShowInterval() && AdConfig.getShowable().canShow(activity)) {
            AdController.getInstance().showAppOpenAd(activity, null);
        }
        lastActiveTime = time;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdConfig.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CustomProgressDialog.dismissForActivity(activity);
        RateDialog.dismissForActivity(activity);
    }

}
