/*
 * Base for strategies that display an interstitial agent or a fallback; canShow defaults to true.
 */
package com.prisario.adv.shower;

import com.prisario.adv.agent.InterstitialAdAgent;

public abstract class AdShower {
    public abstract void show(InterstitialAdAgent agent, boolean fallback);

    public boolean canShow() {
        return true;
    }
}
