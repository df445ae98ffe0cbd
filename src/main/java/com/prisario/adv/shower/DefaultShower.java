/*
 * Shows an interstitial agent or, when none is given, optionally a gift item from the app wall,
 * and runs a close action when the flow ends. It registers itself as the agent's state listener,
 * forwards each event to an optional listener and logs it in debug builds. Its setters return this
 * for chaining.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.display.GiftDisplayActivity;

import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.ads.strategy.InterstitialStrategy;
import lib.base.util.ActivityUtils;
import app.util.Logger;

public class DefaultShower extends AdShower implements AdStateListener {
    private AdStateListener listener;
    private boolean giftEnabled = true;
    private boolean finishOnClose;
    private Runnable closeAction;
    private Runnable openAction;
    public Activity activity;

    public DefaultShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsed() {
        if (listener != null) {
            listener.onUsed();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdUsed");
        }
    }

    @Override
    public void onLoaded(boolean loaded) {
        if (listener != null) {
            listener.onLoaded(loaded);
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdLoaded:" + loaded);
        }
    }

    public DefaultShower setCloseAction(Runnable action) {
        this.closeAction = action;
        return this;
    }

    public DefaultShower setGiftEnabled(boolean enabled) {
        giftEnabled = enabled;
        return this;
    }

    @Override
    public void show(InterstitialAdAgent agent, boolean fallback) {
        // An available agent is always shown, and the fallback flag matters only when agent is
        // null. closeAction then runs later through onClosed.
        if (agent != null) {
            agent.addListener(this);
            agent.showAd();
        } else {
            // The gift screen needs fallback, both the local and the RequestBuilder gift switches,
            // and an activity that passes ActivityUtils.check.
            if (fallback && giftEnabled && RequestBuilder.isGiftEnabled() && ActivityUtils.check(activity)) {
                AdItem item = AppWall.getInstance().getDataSource().query(new InterstitialStrategy(true));
                if (item != null) {
                    // This shower is passed as the gift screen's listener, so closeAction is left
                    // to its callbacks instead of running here.
                    GiftDisplayActivity.start(activity, item, this);
                    return;
                }
            }
            // Reached with no agent and no gift shown, so the flow ends at once.
            if (finishOnClose && activity != null) {
                activity.finish();
            }
            if (closeAction != null) {
                closeAction.run();
            }
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onClosed();
        }
        if (closeAction != null) {
            closeAction.run();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdClosed");
        }
    }

    @Override
    public void onOpened() {
        if (listener != null) {
            listener.onOpened();
        }
        // The host activity is finished as soon as the ad opens, not when it closes.
        if (finishOnClose && activity != null) {
            activity.finish();
        }
        if (openAction != null) {
            openAction.run();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdOpened");
        }
    }
}
