package com.prisario.adv;

import android.content.Context;
import android.widget.LinearLayout;

import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.BannerAdAgent;

/**
 * Holds the banner of one agent: the agent puts its view here once loaded. When the ad finished
 * (closed after a click) a container loaded for a placement takes that placement's next agent.
 */
public class BannerContainer extends LinearLayout {
    private BannerAdAgent agent;
    private String placement;

    public BannerContainer(Context context) {
        super(context);
    }

    /** Takes the placement's agent from AdController's AdCacheManager (loading if need be). */
    public void load(String placement) {
        this.placement = placement;
        // An agent of another kind for the placement leaves the container without one.
        AdAgent next = AdController.getInstance().getCacheManager().take(placement, false, true);
        setAdAgent(next instanceof BannerAdAgent ? (BannerAdAgent) next : null);
    }

    /** Releases the former agent and shows this one's banner now if loaded, else once it loads. */
    public void setAdAgent(BannerAdAgent agent) {
        // Setting the same agent again does not release it.
        if (this.agent != null && this.agent != agent) {
            this.agent.release();
        }
        this.agent = agent;
        if (agent != null) {
            // The container is handed over before showAd, so a loaded banner has a place to go.
            agent.setContainer(this);
            agent.showAd();
        }
    }

    public void setFinished(boolean finished) {
        // setFinished(false), or finishing before any load, does nothing.
        if (finished && placement != null) {
            load(placement);
        }
    }
}
