package com.prisario.adv.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Properties;

import app.util.AppContext;
import app.gift.lib.util.PropertiesLoader;
import app.util.Logger;

/**
 * The ad placements and switches, read once from assets/ad_placements.properties (shipped with
 * the app): per group "name.type" and "name.ids", plus gift_enabled, rate_confirm_enabled and
 * app_open_interval.
 */
public class RequestBuilder {
    private static final String FILE = "ad_placements.properties";
    private static Properties settings;

    /**
     * Synchronized so that concurrent first calls read the file only once.
     */
    private static synchronized Properties getSettings() {
        if (settings == null) {
            Context context = AppContext.getInstance().getApplication();
            if (context == null) {
                // Without an application the empty set is not cached, so a later call retries the
                // read.
                return new Properties();
            }
            settings = PropertiesLoader.read(context, FILE);
        }
        return settings;
    }

    static String getSetting(String key, String def) {
        // Trimmed so that a trailing space does not break the parse of a number or boolean.
        return getSettings().getProperty(key, def).trim();
    }

    /** The group of that name, or null when the settings have no type for it. */
    public static AdmobIdGroup getGroup(String name) {
        String type = name == null ? null : getSettings().getProperty(name + ".type");
        if (type == null) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        // Example: "a, ,b" gives [a, b]. Blank pieces are dropped, so a missing ids key gives an
        // empty list.
        for (String id : getSetting(name + ".ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        try {
            return new AdmobIdGroup(name, Integer.parseInt(type.trim()), ids);
        } catch (NumberFormatException e) {
            Logger.error("RequestBuilder", e);
            return null;
        }
    }

    /** A placement is enabled when its group exists and has at least one ad unit id. */
    public static boolean isEnabled(String name) {
        AdmobIdGroup group = getGroup(name);
        return group != null && !group.getItems().isEmpty();
    }

    public static boolean isGiftEnabled() {
        // Only "true", in any case, turns it on; a missing key counts as on.
        return Boolean.parseBoolean(getSetting("gift_enabled", "true"));
    }
}
