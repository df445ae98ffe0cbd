/*
 * Maps placement keys to ad agents in a HashMap and hides any agent whose state has reached
 * STATE_FAILED or above.
 */
package com.prisario.adv.cache;

import com.prisario.adv.agent.AdAgent;

import java.util.HashMap;

public class AdStore {
    private HashMap<String, AdAgent> ads;

    public AdStore() {
        ads = new HashMap<>();
    }

    public AdAgent get(String key) {
        AdAgent agent = ads.get(key);
        // Failed entries stay in the map but read as null.
        return agent != null && agent.getState() < AdAgent.STATE_FAILED ? agent : null;
    }

    public void put(String key, AdAgent adAgent) {
        ads.put(key, adAgent);
    }

    public void remove(String key) {
        ads.remove(key);
    }
}
