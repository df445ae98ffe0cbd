/*
 * Empty abstract base type that DefaultRewardShower extends; it declares no members.
 */
package com.prisario.adv.reward;

public abstract class RewardShower {
}
