/*
 * Reads and writes advertising settings in the private "preference_advertisement"
 * SharedPreferences file: a rate flag, a first-start flag, an open count, a dialog style,
 * per-group intervals, a click limit and a reopen delay. Every accessor goes through getPrefs,
 * which deletes three older keys the first time it is called in the process with a non-null
 * context. Each reader returns its own fallback when the context is null. saveConfig copies a
 * GiftVersion's values into the same keys the getters read and resets the cached click limit so
 * that getMaxClickCount reads it again.
 */
package com.prisario.adv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.adv.request.ClassifyInterval;

import app.gift.config.GiftVersion;
import app.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AdPreferences {
    /**
     * A null context yields false, while a missing key yields true, so the two fallbacks differ.
     */
    public static boolean isRateEnabled(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            return prefs.getBoolean("preference_key_adv_rate", true);
        }
        return false;
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            return prefs.getInt("app_open_count", 0);
        }
        return 0;
    }

    public static int getGiftDialogShowStyle(Context context) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            return pref.getInt("gift_dialog_show_style", 0);
        }
        return 0;
    }

    /**
     * The key joins group and type with no separator, so group "home" with type "main" reads
     * "interval_homemain", the form saveConfig writes with "main" or "extra".
     */
    public static int getInterval(Context context, String group, String type, int def) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            return pref.getInt("interval_" + group + type, def);
        }
        return def;
    }

    /**
     * -1 means not read yet; the cached value is shared by the whole process.
     */
    private static int maxClickCount = -1;

    /**
     * The first call reads through the application held by AppContext, and later calls return the
     * cache until saveConfig sets it back to -1.
     */
    public static int getMaxClickCount() {
        if (maxClickCount == -1) {
            maxClickCount = readMaxClickCount(AppContext.getInstance().getApplication());
        }
        return maxClickCount;
    }

    private static int readMaxClickCount(Context context) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            return pref.getInt("max_click_count", 3);
        }
        return 3;
    }

    /**
     * Falls back to 40000 both when the key is absent and when the context is null.
     */
    public static int getReopenDialogInterval(Context context) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            return pref.getInt("reopen_dialog_interval", 40000);
        }
        return 40000;
    }

    /**
     * Returns null for a null context, and each public method checks for that before touching the
     * preferences.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("preference_advertisement", Context.MODE_PRIVATE);

            if (!cleared) { // Remove these old keys once per process
                cleared = true;
                final String[] oldKeys = {
                    "preference_key_adv_rate_again",
                    "preference_key_rate_dialog_count",
                    "rate_reset_count"
                };

                // Only keys that are actually present are collected, so an editor is opened and
                // applied only when there is something to remove.
                List<String> toRemove = new ArrayList<>(oldKeys.length);
                for (String key : oldKeys) {
                    if (prefs.contains(key)) toRemove.add(key);
                }

                if (!toRemove.isEmpty()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String key : toRemove) editor.remove(key);
                    editor.apply();
                }
            }

            return prefs;
        }
        return null;
    }

    /**
     * Set to true before any removal runs, so a later call in the same process never repeats the
     * cleanup.
     */
    private static boolean cleared = false;


    public static boolean isFirstStart(Context context) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            return pref.getBoolean("preference_key_adv_first_start", true);
        }
        return false;
    }

    public static void setAppOpenCount(Context context, int openCount) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            prefs.edit().putInt("app_open_count", openCount).apply();
        }
    }

    public static void setRateEnabled(Context context, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            prefs.edit().putBoolean("preference_key_adv_rate", value).apply();
        }
    }


    public static void setFirstStart(Context context, boolean value) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            pref.edit().putBoolean("preference_key_adv_first_start", value).apply();
        }
    }


    /**
     * Writes nothing for a null context; productConfig and its request list are dereferenced
     * without checks. Each request writes two keys, for example key "home" gives
     * "interval_homemain" and "interval_homeextra".
     */
    public static void saveConfig(Context context, GiftVersion productConfig) {
        SharedPreferences pref = getPrefs(context);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            List<ClassifyInterval> requestList = productConfig.getRequests();
            for (ClassifyInterval request : requestList) {
                editor.putInt("interval_" + request.getKey() + "main", request.getMainInterval());
                editor.putInt("interval_" + request.getKey() + "extra", request.getExtraInterval());
            }
            editor.putInt("gift_dialog_show_style", productConfig.getDialogShowStyle());
            editor.putInt("reopen_dialog_interval", productConfig.getClassifyIntervalLimit());
            editor.putInt("max_click_count", productConfig.getClassifyCount());
            editor.apply();
            // apply updates the in-memory preferences at once, so the reread triggered by this
            // reset already sees the new max_click_count.
            maxClickCount = -1;
        }
    }

}
