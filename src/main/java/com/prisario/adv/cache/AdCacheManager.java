/*
 * Keeps at most one loading ad agent per placement id in an AdStore and hands agents out on
 * request. take and preload do nothing for placements that RequestBuilder reports as disabled.
 * take can also start a replacement load so the store is refilled after an agent is taken. Every
 * agent comes from loadAd, which creates it with the stored Context and starts its loading at
 * once.
 */
package com.prisario.adv.cache;

import android.content.Context;

import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.request.RequestBuilder;

public class AdCacheManager {
    private AdStore store;
    private Context context;

    public AdCacheManager(Context context) {
        this.context = context;
        store = new AdStore();
    }

    /**
     * Returns null when AdAgent.create yields no agent; otherwise the agent is already loading
     * when it is returned.
     */
    private AdAgent loadAd(String placementId) {
        AdAgent agent = AdAgent.create(context, placementId);
        if (agent != null) {
            agent.requestLoad();
        }
        return agent;
    }

    /**
     * Failed agents count as absent because AdStore.get filters them out, so they also report
     * STATE_INVALID.
     */
    public int getStatus(String placementId) {
        AdAgent agent = store.get(placementId);
        return agent != null ? agent.getState() : AdAgent.STATE_INVALID;
    }

    public AdAgent take(String placementId, boolean cached, boolean cycle) {
        if (!RequestBuilder.isEnabled(placementId)) {
            return null;
        }
        AdAgent agent = store.get(placementId);
        boolean valid = true;
        if (agent != null) {
            // With cached true, only a fully loaded agent is taken out; a still-loading one stays
            // stored, null is returned and no replacement load starts.
            if (!cached || agent.getState() == AdAgent.STATE_LOADED) {
                store.remove(placementId);
            } else {
                agent = null;
                valid = false;
            }
        } else {
            if (!cached) {
                // No stored agent and cached false: a fresh, still-loading agent is returned
                // directly.
                agent = loadAd(placementId);
            }
        }
        // Start loading a replacement so the next request finds a cached ad
        if (valid && cycle) {
            AdAgent cycleAgent = loadAd(placementId);
            if (cycleAgent != null) {
                store.put(placementId, cycleAgent);
            }
        }
        return agent;
    }

    public void preload(String placementId) {
        if (!RequestBuilder.isEnabled(placementId)) {
            return;
        }
        AdAgent agent = store.get(placementId);
        if (agent == null) {
            // Only fills an empty slot, so repeated calls on a slot holding a non-failed agent
            // start no extra loads.
            store.put(placementId, loadAd(placementId));
        }
    }
}
