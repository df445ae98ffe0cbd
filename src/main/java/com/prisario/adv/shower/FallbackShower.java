/*
 * Shows the entry interstitial once, as tracked by AdConfig.isEnterShown, then continues through
 * onComplete, optionally finishing the host activity. A 3000 ms timeout races the ad. If the ad
 * has not opened by then, the timeout runs onComplete itself and detaches the listener so a later
 * close cannot run it again.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.request.AdConfig;

import app.util.Logger;
import app.util.ToastUtils;

public class FallbackShower extends AdShower {
    private Activity activity;
    private Runnable onComplete;
    private boolean finished = false;
    private boolean enabled = true;
    private boolean finishOnClose;
    private InterstitialAdAgent ad;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Detaching the listener first keeps a late onClosed from repeating onComplete.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (ad != null) {
                ad.removeListener(listener);
            }
            if (onComplete != null) {
                onComplete.run();
            }
            finishActivity();
        }
    };
    private AdStateListener listener = new AdStateListener() {
        @Override
        public void onUsed() {
        }

        @Override
        public void onLoaded(boolean loaded) {
        }

        @Override
        public void onClosed() {
            // Cancelling the timeout first keeps onComplete to a single run for this ad.
            handler.removeCallbacks(timeoutTask);
            if (onComplete != null) {
                onComplete.run();
            }
            finishActivity();
        }

        @Override
        public void onOpened() {
            // Opening finishes the activity but leaves onComplete to onClosed.
            finishActivity();
            handler.removeCallbacks(timeoutTask);
        }
    };

    public FallbackShower(Activity activity) {
        this.activity = activity;
    }

    private void finishActivity() {
        // finished makes this one-shot, even though close, open and the timeout can each call it.
        if (!finished && finishOnClose && activity != null) {
            finished = true;
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
            // isFinishing alone.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                activity.finish();
            }
        }
    }

    public FallbackShower setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
        return this;
    }

    public FallbackShower setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    @Override
    public boolean canShow() {
        return !AdConfig.isEnterShown() && enabled;
    }

    @Override
    public void show(InterstitialAdAgent agent, boolean fallback) {
        if (Logger.debug) {
            ToastUtils.showText(activity, "L.isDebug=true,日志打印未关闭");
        }
        AdConfig.onEnterShow(activity);
        if (agent == null) {
            // With no agent, completion and finishing happen immediately with nothing to detach,
            // and the enter flag stays unset.
            timeoutTask.run();
        } else {
            ad = agent;
            AdConfig.setEnterShown(true);
            agent.addListener(listener);
            agent.showAd();
            // Posted after showAd, so the 3000 ms count starts once the show call returns.
            handler.postDelayed(timeoutTask, 3000);
        }
    }
}
