/*
 * Interstitial ad agent that creates a new ad object for each id tried, wires it to the shared
 * adListener and gives it AdConfig's request. Showing calls the ad object and records the display
 * with AdConfig. Releasing detaches the listener and drops the object.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.m;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;

import app.util.Logger;

public class InterstitialAdAgent extends AdAgent {

    private m interstitialAd;

    protected InterstitialAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void load() {
        if (!pendingIds.isEmpty()) {
            String id = pendingIds.remove(0);
            interstitialAd = new m(getContext());
            interstitialAd.e(id);
            interstitialAd.c(adListener);
            interstitialAd.b(AdConfig.getAdRequest());
            if (Logger.debug) {
                Log.v("InterstitalAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd.c(null);
            interstitialAd = null;
        }
    }

    @Override
    protected boolean showLoaded(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.h();
            // Recorded as soon as show is called, apart from the opening record that onAdOpened
            // makes once the ad reports it opened.
            AdConfig.recordShown(1);
            return true;
        }
        return false;
    }
}
