/*
 * Holds one title string resource and an array of details resources, and overwrites an AdItem's
 * title and details with them. GiftLanguageApplier supplies the number that picks the details
 * entry.
 */
package app.gift.db;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import app.wall.gift.AdItem;

public class GiftLanguage {

    private int titleResId;
    private int[] descResIds;

    public GiftLanguage(int titleResId, int[] descResIds) {
        this.titleResId = titleResId;
        this.descResIds = descResIds;
    }

    public void applyLanguage(Context context, int randomValue, AdItem gift) {
        try {
            String title = context.getString(titleResId);
            if (!TextUtils.isEmpty(title)) {
                gift.setTitle(title);
            }
            // The remainder picks the entry: 10 with four ids gives index 2. An empty string
            // leaves the field as it was, and failures are logged.
            String details = context.getString(descResIds[randomValue % descResIds.length]);
            if (!TextUtils.isEmpty(details)) {
                gift.setDetails(details);
            }
        } catch (Exception e) {
            Logger.log("GiftLanguage", e);
        }
    }

}
