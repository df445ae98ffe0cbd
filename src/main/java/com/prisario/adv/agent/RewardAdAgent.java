/*
 * Rewarded ad agent that loads one id at a time and tracks, besides the shared state, whether the
 * ad was shown and whether the reward was earned. The load callback forwards success to adListener
 * so the base class marks the agent loaded. Showing needs an Activity. The show callback sets
 * rewardState, which moves from REWARD_NONE to REWARD_SHOWN on opening and to REWARD_EARNED in e,
 * and forwards opening and closing to adListener.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;

import app.util.Logger;

public class RewardAdAgent extends AdAgent {

    public static final int REWARD_NONE = 0;
    public static final int REWARD_SHOWN = 1;
    public static final int REWARD_EARNED = 2;

    /**
     * Set only by the show callback; load and release never reset it.
     */
    private int rewardState = REWARD_NONE;
    private com.google.android.gms.ads.f0.b_2 rewardedAd;


    protected RewardAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void load() {
        if (!pendingIds.isEmpty()) {
            String id = pendingIds.remove(0);
            rewardedAd = new com.google.android.gms.ads.f0.b_2(getContext(), id);
            rewardedAd.a(AdConfig.getAdRequest(), new com.google.android.gms.ads.f0.d_2() {
                @Override
                public void a(int errorCode) {
                    adListener.g(errorCode);
                }

                @Override
                public void c() {
                    adListener.k();
                }
            });
            if (Logger.debug) {
                Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void releaseAd() {
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    protected boolean showLoaded(Activity activity) {
        if (Logger.debug) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        // showAd() without an Activity passes null, so this returns false and the agent stays
        // LOADED.
        if (rewardedAd != null && activity != null) {
            if (Logger.debug) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            rewardedAd.b(activity, new com.google.android.gms.ads.f0.c_2() {

                @Override
                public void e(com.google.android.gms.ads.f0.a rewardItem) {
                    if (Logger.debug) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    }
                    rewardState = REWARD_EARNED;
                }

                @Override
                public void a() {
                    if (Logger.debug) {
                        Log.e("RewardAdAgent", "onRewardedAdClosed:");
                    }
                    // Both this method and the next one end in onAdClosed, so the agent reaches
                    // CLOSED and is released whether the ad closes or the failure callback fires
                    // with an error code.
                    adListener.f();
                }

                @Override
                public void b(int errorCode) {
                    if (Logger.debug) {
                        Log.e("RewardAdAgent", "onRewardedAdFailedToShow:" + errorCode);
                    }
                    adListener.f();
                }

                @Override
                public void d() {
                    if (Logger.debug) {
                        Log.e("RewardAdAgent", "onRewardedAdOpened:");
                    }
                    // Set before forwarding, so listeners notified of the opening already see
                    // REWARD_SHOWN.
                    rewardState = REWARD_SHOWN;
                    adListener.l();
                }

            });
            return true;
        }
        return false;
    }

    public int getRewardState() {
        return rewardState;
    }

}
