/*
 * Shows a loaded rewarded ad from the stored activity and reports the outcome through an optional
 * RewardCallback when the ad closes. If there is no ad, or it is not in the loaded state, the
 * callback receives 0 at once and nothing is shown.
 */
package com.prisario.adv.reward;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.AdStateListener;
import com.prisario.adv.agent.RewardAdAgent;

import app.util.Logger;

public class DefaultRewardShower extends RewardShower {
    private RewardCallback callback;
    private final Activity activity;

    public DefaultRewardShower(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this for chaining; the field is read when a result is reported, so it can be
     * replaced until then.
     */
    public DefaultRewardShower setCallback(RewardCallback callback) {
        this.callback = callback;
        return this;
    }

    public void showRewardedAd(RewardAdAgent rewardAd ) {
        if (Logger.debug) {
            Log.e("DefaultRewardShower", "showRewardedAd:" + rewardAd);
        }
        if (rewardAd == null || rewardAd.getState() != AdAgent.STATE_LOADED) {
            if (callback != null) {
                callback.onResult(0);
            }
            return;
        }
        // The listener is attached before showAd so the close event is observed, and the reward
        // state is read only at close time, after the user's interaction.
        rewardAd.addListener(new AdStateListener() {
            @Override
            public void onUsed() {
            }

            @Override
            public void onLoaded(boolean success) {
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onResult(rewardAd.getRewardState());
                }
            }

            @Override
            public void onOpened() {
            }
        });
        rewardAd.showAd(activity);
    }

}
