/*
 * Banner ad agent that builds an ad view for each id it tries and places it in a container view it
 * is given. When a load succeeds and a container is already set, the banner is shown at once;
 * otherwise it waits for showAd. A failed load tears down the view and clears the container.
 * Finishing only flags a BannerContainer.
 */
package com.prisario.adv.agent;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.h;
import com.prisario.adv.BannerContainer;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;

import app.util.Logger;

public class BannerAdAgent extends AdAgent {

    protected ViewGroup container;
    private h adView;

    protected BannerAdAgent(Context context, AdmobIdGroup idGroup) {
        super(context, idGroup);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void load() {
        if (!pendingIds.isEmpty()) {
            String id = pendingIds.remove(0);
            adView = new h(getContext());
            adView.setAdSize(createAdSize());
            adView.setAdUnitId(id);
            adView.setAdListener(adListener);
            adView.b(AdConfig.getAdRequest());
            if (Logger.debug) {
                Log.v("BannerAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void onLoadResult(boolean succeed) {
        super.onLoadResult(succeed);
        if (succeed) {
            if (container != null) {
                showAd();
            }
        } else {
            releaseAd();
        }
    }

    @Override
    protected void onAdFinished() {
        // Replaces the base behaviour, so closing does not release the agent; the agent stays
        // CLOSED, and a BannerContainer is only marked finished.
        if (container instanceof BannerContainer) {
            ((BannerContainer) container).setFinished(true);
        }
    }

    @Override
    protected void releaseAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.a();
            adView = null;
        }
    }

    @Override
    protected boolean showLoaded(Activity activity) {
        // The getParent() == null check keeps a view that is already attached from being added
        // again.
        if (container != null && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return true;
        }
        return false;
    }

    protected f createAdSize() {
        Display display = ((WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        // Width in dp: for example, 1080 px at density 2.75 gives 392.7, which is cast to 392 and
        // passed with the context to f.a.
        return f.a(getContext(), (int) (widthPixels / outMetrics.density));
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }


}
