/*
 * App-open ad agent that loads through the SDK's static load call with a callback and keeps the
 * loaded ad itself. Its getState treats a load that runs too long, or an ad held too long, as
 * failed, using loadStartTime and loadedTime. Both callback classes forward to the base
 * adListener, so results reach the shared notify methods.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;

import app.util.Logger;

public class AppOpenAdAgent extends AdAgent {

    private long loadedTime;
    private long loadStartTime;
    private com.google.android.gms.ads.w.a loadedAd;
    private final AppOpenLoadCallback loadCallback;

    protected AppOpenAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
        loadCallback = new AppOpenLoadCallback();
    }

    @Override
    public int getState() {
        // Only the reported value changes; the stored state stays LOADING or LOADED. So
        // requestLoad, which needs IDLE, does not start over, and showAd, which needs LOADED,
        // skips the expired ad.
        int agentState = super.getState();
        // Loading longer than 5 minutes or holding an ad longer than 4 hours counts as failed
        if (agentState == STATE_LOADING) {
            if (SystemClock.elapsedRealtime() - loadStartTime > 300000) {
                return STATE_FAILED;
            }
        } else if (agentState == STATE_LOADED) {
            // Example: an ad loaded at 0 ms and checked at 14,400,001 ms is just past four hours,
            // so it reads as failed.
            if (SystemClock.elapsedRealtime() - loadedTime > 14400000) {
                return STATE_FAILED;
            }
        }
        return agentState;
    }

    @Override
    public void load() {
        if (!pendingIds.isEmpty()) {
            String id = pendingIds.remove(0);
            loadStartTime = SystemClock.elapsedRealtime();
            com.google.android.gms.ads.w.a.a(getContext(), id, AdConfig.getAdRequest(), 1, loadCallback);
            if (Logger.debug) {
                Log.v("AppOpenAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    protected void releaseAd() {
        if (loadedAd != null) {
            loadedAd = null;
        }
    }

    @Override
    public void setState(int state) {
        if (state == STATE_LOADING) {
            loadStartTime = SystemClock.elapsedRealtime();
        }
        super.setState(state);
    }

    @Override
    protected boolean showLoaded(Activity activity) {
        if (loadedAd != null) {
            loadedAd.b(activity, new AppOpenContentCallback());
            return true;
        }
        return false;
    }

    /**
     * Failure goes through adListener, so the retry-next-id logic applies. Success stores the ad
     * and its time before reporting, since getState reads loadedTime.
     */
    private class AppOpenLoadCallback extends com.google.android.gms.ads.w.a.a_2 {

        @Override
        public void b(n error) {
            adListener.h(error);
        }

        @Override
        public void c(com.google.android.gms.ads.w.a ad) {
            loadedAd = ad;
            loadedTime = SystemClock.elapsedRealtime();
            adListener.k();
        }
    }

    /**
     * Two of the three methods forward to adListener.f and so end in onAdClosed; the third
     * forwards to adListener.l and so to onAdOpened.
     */
    private class AppOpenContentCallback extends l {
        @Override
        public void a() {
            adListener.f();
        }

        @Override
        public void b(com.google.android.gms.ads.a adError) {
            adListener.f();
        }

        @Override
        public void c() {
            adListener.l();
        }
    }

}
