/*
 * Receives a reward state integer; DefaultRewardShower passes 0 when no loaded ad was available.
 */
package com.prisario.adv.reward;

public interface RewardCallback {
    void onResult(int rewardState);
}
