/*
 * Runs the exit flow once, guarded by AdConfig's exit-shown flag. It shows a rate dialog when
 * rating is allowed, otherwise the exit interstitial, otherwise a rate confirmation dialog.
 * onComplete is the continuation: it runs at once if the flow was already shown, and after the ad
 * or dialog otherwise. Timed callbacks go through a main-looper Handler, and on the ad path a
 * progress dialog fills the gap between the ad opening and the delayed completion.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.rate.CustomProgressDialog;
import com.prisario.adv.rate.RateConfirmDialog;
import com.prisario.adv.rate.RateDialog;
import com.prisario.adv.rate.RateDialog.RateResultListener;
import com.prisario.adv.request.AdConfig;

import app.wall.gift.util.Debug;
import lib.base.util.ActivityUtils;

public class ExitShower extends AdShower {
    private Activity activity;
    private Runnable onComplete;
    private boolean enabled = true;
    private boolean adEnabled = true;
    private boolean fallbackEnabled = true;
    private int delayMillis = 2000;
    private boolean darkTheme = false;
    private boolean compactLayout = false;
    private boolean lightProgress = true;
    private Handler handler;

    public ExitShower(Activity activity) {
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    public ExitShower setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        return this;
    }

    public ExitShower setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    @Override
    public boolean canShow() {
        return enabled && !AdConfig.isExitShown();
    }

    /**
     * With an agent, setting the exit flag and calling onComplete wait until the ad closes plus
     * delayMillis (2000 ms by default). Without an agent both happen immediately.
     */
    private void showAd(InterstitialAdAgent agent) {
        if (agent != null) {
            agent.addListener(new AdStateListener() {
                @Override
                public void onUsed() {
                }

                @Override
                public void onLoaded(boolean loaded) {
                }

                @Override
                public void onClosed() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressDialog.dismissAll();
                            AdConfig.setExitShown(true);
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }
                    }, delayMillis);
                }

                @Override
                public void onOpened() {
                    // A zero delay skips the progress dialog, since completion then follows the
                    // close directly.
                    if (delayMillis > 0) {
                        CustomProgressDialog.show(activity, lightProgress);
                    }
                }
            });
            agent.showAd();
            return;
        }
        AdConfig.setExitShown(true);
        if (onComplete != null) {
            onComplete.run();
        }
    }

    @Override
    public void show(final InterstitialAdAgent agent, boolean fallback) {
        if (AdConfig.isExitShown()) {
            if (onComplete != null) {
                onComplete.run();
            }
        } else {
            // When the rate dialog reports the result as handled, the ad is skipped; otherwise the
            // ad path follows.
            RateResultListener listener = new RateResultListener() {
                @Override
                public void onResult(boolean handled) {
                    if (handled) {
                        return;
                    }
                    showAd(agent);
                }
            };
            boolean hasActivity = ActivityUtils.check(activity);
            if (Debug.isEnabled()) {
                Log.i("ExitShower", "con1:" + adEnabled + " con2:" + AdConfig.isRateAllowed() + " con3:" + AdPreferences.isRateEnabled(activity) + " con4:" + hasActivity);
            }
            // All four conditions logged above must hold for the rate dialog to appear.
            if (adEnabled && AdConfig.isRateAllowed() && AdPreferences.isRateEnabled(activity) && hasActivity) {
                RateDialog.show(activity, listener, darkTheme, compactLayout);
            } else if (agent != null || !fallbackEnabled || !hasActivity) {
                showAd(agent);
            } else {
                // Reached only with no agent, fallback on and a usable activity; the confirm
                // dialog receives onComplete, and the exit flag is not set here.
                RateConfirmDialog.show(activity, onComplete);
            }
        }
    }
}
