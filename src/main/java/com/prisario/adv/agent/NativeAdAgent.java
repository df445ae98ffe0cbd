/*
 * Native ad agent that builds an ad loader per id and hands the loaded ad to a NativeAdsContainer.
 * The loader's success callback stores the ad, reports the load, and shows the ad right away when
 * a container is set. Failures come through the shared adListener, which retries the next id or
 * ends with a failed result that releases the ad. Closing marks the container finished.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.v;
import com.google.android.gms.ads.y.k;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;

import app.util.Logger;

public class NativeAdAgent extends AdAgent {

    private k nativeAd;
    private d_2 adLoader;
    private NativeAdsContainer container;

    public NativeAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void load() {
        if (!pendingIds.isEmpty()) {
            String id = pendingIds.remove(0);
            d_2.a builder = new d_2.a(getContext(), id);
            builder.e(new k.a() {
                @Override
                public void d(k nativeAd) {
                    NativeAdAgent.this.nativeAd = nativeAd;
                    onLoadResult(true);
                    if (container != null) {
                        showAd();
                    }
                }
            });
            // Options are built and attached to the builder before builder.a() produces the
            // loader. adListener is set on it too, so failures and open or close events reach the
            // base class.
            com.google.android.gms.ads.y.d_2.a optionsBuilder = new com.google.android.gms.ads.y.d_2.a();
            v.a videoOptionsBuilder = new v.a();
            videoOptionsBuilder.b(false);
            optionsBuilder.f(videoOptionsBuilder.a());
            builder.g(optionsBuilder.a());
            builder.f(adListener);
            adLoader = builder.a();
            adLoader.a(AdConfig.getAdRequest());
            if (Logger.debug) {
                Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void onLoadResult(boolean succeed) {
        super.onLoadResult(succeed);
        // On failure the container is emptied and detached, and any native ad held is released.
        if (!succeed) {
            releaseAd();
        }
    }

    @Override
    protected void onAdFinished() {
        if (container != null) {
            container.setFinished(true);
        }
    }

    @Override
    protected void releaseAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (nativeAd != null) {
            nativeAd.a();
            nativeAd = null;
        }
    }

    @Override
    protected boolean showLoaded(Activity activity) {
        // Both a container and an ad are needed; without a container the ad stays loaded until
        // setContainer and a later showAd.
        if (container != null && nativeAd != null) {
            if (Logger.debug) {
                Log.v("NativeAdAgent", "showAd succeed!");
            }
            container.setAd(nativeAd);
            return true;
        }
        if (Logger.debug) {
            Log.v("NativeAdAgent", "showAd failed!");
        }
        return false;
    }

    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }
}
