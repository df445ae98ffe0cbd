/*
 * Reads four saved values as strings from the "Cocos2dxPrefsFile" preferences store through one
 * shared PreferenceStore; each returns "xr" when its key is absent or no Application is available.
 */
package org.cocos2dx.javascript;

import app.prefs.PreferenceStore;

public class GameOldData {
    private static final PreferenceStore PREFERENCE_PROXY = new PreferenceStore("Cocos2dxPrefsFile");

    public static String SFC_return_lv() {
        return PREFERENCE_PROXY.getString("bubblesavechapter1_unlock_section", "xr");
    }

    public static String SFC_return_bomb() {
        return PREFERENCE_PROXY.getString("PropBomb", "xr");
    }

    public static String SFC_return_fire() {
        return PREFERENCE_PROXY.getString("PropFireLine", "xr");
    }

    public static String SFC_return_change() {
        return PREFERENCE_PROXY.getString("PropLauncher", "xr");
    }
}
