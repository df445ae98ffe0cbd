package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.y.k;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.NativeAdAgent;

/**
 * Shows the native ad its agent hands over (setAd) in the layout_native_ad view. When the ad
 * finished (closed after a click) a container loaded for a placement takes that placement's next
 * agent; until a new ad arrives hasAds() is false.
 */
public class NativeAdsContainer extends FrameLayout {
    private NativeAdAgent agent;
    private String placement;
    private k ad;
    private boolean finished;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the placement's agent from AdController's AdCacheManager (loading if need be). */
    public void load(String placement) {
        this.placement = placement;
        AdAgent next = AdController.getInstance().getCacheManager().take(placement, false, true);
        setAdAgent(next instanceof NativeAdAgent ? (NativeAdAgent) next : null);
    }

    /** Releases the former agent and shows this one's ad now if loaded, else once it loads. */
    public void setAdAgent(NativeAdAgent agent) {
        if (this.agent != null && this.agent != agent) {
            this.agent.release();
        }
        this.agent = agent;
        // A new agent clears the old ad, so hasAds is false until this agent calls setAd.
        ad = null;
        finished = false;
        if (agent != null) {
            agent.setContainer(this);
            agent.showAd();
        }
    }

    public void setAd(k nativeAd) {
        // Old views are removed first, so repeated setAd calls don't stack layouts.
        removeAllViews();
        ad = nativeAd;
        finished = false;
        // With attachToRoot true the inflated layout is added to this container.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_native_ad, this, true);
    }

    public boolean hasAds() {
        // False before any ad, after a new agent is set, and once finished.
        return ad != null && !finished;
    }

    public void setFinished(boolean finished) {
        // With a placement, load then resets finished through setAdAgent; hasAds stays false
        // through the cleared ad until the next setAd.
        this.finished = finished;
        if (finished && placement != null) {
            load(placement);
        }
    }
}
