/*
 * Reads and writes int, long and String values in a named SharedPreferences file owned by the
 * current Application. Every accessor first calls getPreferences, which looks up the Application
 * through AppContext on each call. When no Application is available, getters fall back to the
 * caller's default and setters silently do nothing. Writes go through apply, so they are queued
 * rather than confirmed before the method returns.
 */
package app.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

public class PreferenceStore {
    /**
     * Name of the preferences file; instances built with the same name read and write the same
     * store.
     */
    private final String prefsName;

    public PreferenceStore(String prefsName) {
        this.prefsName = prefsName;
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences == null ? defaultValue : sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences == null ? defaultValue : sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Returns null instead of throwing when AppContext has no Application yet, which is why every
     * caller null-checks the result.
     */
    public SharedPreferences getPreferences() {
        Application application = AppContext.getInstance().getApplication();
        if (application != null) {
            // MODE_PRIVATE: the file is readable only by this app.
            return application.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
        return null;
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences == null ? defaultValue : sharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }
}
