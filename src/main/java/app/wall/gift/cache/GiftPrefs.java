/*
 * Static accessors over one private preference file that stores fetch intervals, the last fetch
 * time and URL, the cached gift version and per-source show state. Every getter fetches the file
 * through getPreferences and falls back to a fixed default when no application context is
 * available. Writers use apply, which updates the in-memory values at once and saves to disk in
 * the background. saveConfig stamps the fetch time that the interval checks compare against, and
 * saveVersionAndState writes the version that a local load reads.
 */
package app.wall.gift.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.gift.config.GiftConfig;
import app.gift.config.GiftVersion;
import app.util.AppContext;

import java.util.Map;

public class GiftPrefs {
    /**
     * Guards only the fetch of the preference file, not the reads or writes on it.
     */
    private static final Object lock = new Object();

    public static void restoreShowState(Map<String, GiftConfig> configs) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            for (Map.Entry<String, GiftConfig> entry : configs.entrySet()) {
                GiftConfig value = entry.getValue();
                // Stored values win; for a key never written, the config keeps its current value.
                // Each key is a prefix such as "start_index_" followed by the map key of that
                // source.
                value.setStartIndex(preferences.getInt("start_index_" + entry.getKey(), value.getStartIndex()));
                value.setShowCount(preferences.getInt("show_count_" + entry.getKey(), value.getShowCount()));
                value.setLimit(preferences.getInt("show_limit_" + entry.getKey(), value.getLimit()));
            }
        }
    }

    public static long getInterval() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // 86,400,000 ms is one day, so the default is 518,400,000 ms.
            return preferences.getLong("interval", 86400000L * 6); // 默认6天
        }
        return 86400000L * 6;
    }

    public static String getLastUrl2() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getString("lastUrl2", "");
        }
        return "";
    }

    public static String getLastUrl() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getString("lastUrl", "");
        }
        return "";
    }

    public static long getLastTime() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Zero until saveConfig runs, so the elapsed time in the update checks is huge and
            // even a non-empty list triggers a fetch.
            return preferences.getLong("lastTime", 0L);
        }
        return 0L;
    }

    public static boolean isMigrated() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Defaults to true when the file exists but the key is absent, yet returns false when
            // no context is available.
            return preferences.getBoolean("migration", true);
        }
        return false;
    }

    public static SharedPreferences getPreferences() {
        synchronized (lock) {
            Context context = AppContext.getInstance().getContext();
            if (context != null) {
                // Android caches preferences by name, so each call with this name returns the same
                // instance.
                return context.getSharedPreferences("appwall_gift", Context.MODE_PRIVATE);
            }
            return null;
        }
    }

    public static int getShowCount(String source) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Falls back to the per-source default from GiftConfig both when the key is missing
            // and when no context exists.
            return preferences.getInt("show_count_" + source, GiftConfig.defaultShowCount(source));
        }
        return GiftConfig.defaultShowCount(source);
    }

    public static int getShowLimit(String source) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getInt("show_limit_" + source, GiftConfig.defaultLimit(source));
        }
        return GiftConfig.defaultLimit(source);
    }

    public static int getStartIndex(String source) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getInt("start_index_" + source, GiftConfig.defaultStartIndex(source));
        }
        return GiftConfig.defaultStartIndex(source);
    }

    public static long getSubInterval() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // 3,600,000 ms is one hour, giving 36,000,000 ms for ten hours.
            return preferences.getLong("subInterval", 3600000 * 10L); // 默认10h
        }
        return 3600000 * 10L;
    }

    public static String getVersion() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Defaults to "0" rather than empty, so a local load still queries the database before
            // any version has been saved.
            return preferences.getString("version", "0");
        }
        return "0";
    }

    public static void saveLastUrl(String url) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString("lastUrl", url).apply();
        }
    }

    public static void saveVersionAndState(String version, Map<String, GiftConfig> configs) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // All three values for each source and the version go into one editor, so they are
            // applied together.
            for (Map.Entry<String, GiftConfig> entry : configs.entrySet()) {
                GiftConfig value = entry.getValue();
                editor.putInt("start_index_" + entry.getKey(), value.getStartIndex());
                editor.putInt("show_count_" + entry.getKey(), value.getShowCount());
                editor.putInt("show_limit_" + entry.getKey(), value.getLimit());
            }
            editor.putString("version", version);
            editor.apply();
        }
    }

    public static void saveConfig(GiftVersion giftVersion) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("interval", giftVersion.getInterval());
            editor.putLong("subInterval", giftVersion.getSubInterval());
            // The current wall-clock time becomes the base for both interval checks.
            editor.putLong("lastTime", System.currentTimeMillis());
            editor.apply();
        }
    }
}
