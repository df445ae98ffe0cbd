/*
 * Moves gift-list data from an older preferences file into current storage in one pass. `migrate`
 * runs only with a non-null context, when `GiftPrefs.isMigrated()` returns true and old list data
 * exists. It reads the old settings, then parses the stored XML into items. Next it restores each
 * item's counts and click and submit state, then saves the items through `GiftDbManager`. Finally
 * it deletes the old keys and writes the settings into `GiftPrefs` with "migration" set to false.
 */
package app.gift.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import app.util.IoUtil;
import app.util.ListUtil;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.gift.lib.AppWallConfig;
import app.wall.gift.util.Debug;
import app.wall.gift.cache.GiftPrefs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("ApplySharedPref")
public class GiftMigration {

    public static void migrate(Context context, AppWallConfig config) {
        if (context != null && GiftPrefs.isMigrated()) {
            try {
                SharedPreferences musicPrefs = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
                String data = musicPrefs.getString("preference_appwall_data", null);
                if (data != null) {
                    AppWall.getInstance().init();
                    String version = musicPrefs.getString("preference_gift_version", "");
                    // The defaults apply when the old keys are missing: 6*24*3600*1000 =
                    // 518,400,000 ms and 10*3600*1000 = 36,000,000 ms. Both products fit in int
                    // before widening to long.
                    long interval = musicPrefs.getLong("preference_update_interval", 6 * 24 * 3600 * 1000);
                    long subinterval = musicPrefs.getLong("preference_update_subinterval", 10 * 3600 * 1000);
                    String lastUrl = musicPrefs.getString("preference_last_succeed_url", null);
                    long giftTime = musicPrefs.getLong("preference_last_appwall_update", 0);
                    // Steps run in order, so a throw from `migrateGiftList` also skips
                    // `clearOldKeys` and the final `GiftPrefs` write.
                    migrateGiftList(config, musicPrefs, data, version);
                    clearOldKeys(musicPrefs);
                    SharedPreferences.Editor editor = GiftPrefs.getPreferences().edit();
                    // `commit` writes synchronously, and the class-level
                    // `SuppressLint("ApplySharedPref")` silences the lint warning for it here and
                    // in `clearOldKeys`.
                    editor.putLong("interval", interval).putLong("subInterval", subinterval).putString("lastUrl", lastUrl).putLong("lastTime", giftTime).putString("version", version).putBoolean("migration", false).commit();
                }
            } catch (Exception e) {
                if (Debug.isEnabled()) {
                    e.printStackTrace();
                }
            } catch (Error e) {
                if (Debug.isEnabled()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gathers every matching key first, then removes them all in one editor commit. Prefix
     * matching removes whole families, such as every preference_rate_show_<package> entry. Does
     * nothing when the preferences are empty.
     */
    private static void clearOldKeys(SharedPreferences musicPrefs) {
        Map<String, ?> map = musicPrefs.getAll();
        if (map != null && !map.isEmpty()) {
            List<String> keys = new ArrayList<String>();
            Set<String> allKeys = map.keySet();
            collectKeysWithPrefix(keys, allKeys, "preference_gift_version");
            collectKeysWithPrefix(keys, allKeys, "preference_update_interval");
            collectKeysWithPrefix(keys, allKeys, "preference_update_subinterval");
            collectKeysWithPrefix(keys, allKeys, "preference_appwall_data");
            collectKeysWithPrefix(keys, allKeys, "preference_last_appwall_update");
            collectKeysWithPrefix(keys, allKeys, "preference_clicked_packagenames");
            collectKeysWithPrefix(keys, allKeys, "preference_update_packagenames");
            collectKeysWithPrefix(keys, allKeys, "preference_image_base_url");
            collectKeysWithPrefix(keys, allKeys, "preference_last_succeed_url");
            collectKeysWithPrefix(keys, allKeys, "preference_rate_show_");
            collectKeysWithPrefix(keys, allKeys, "preference_display_count_");
            collectKeysWithPrefix(keys, allKeys, "preference_list_show_");
            if (!keys.isEmpty()) {
                SharedPreferences.Editor editor = musicPrefs.edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.commit();
            }
        }
    }

    private static List<String> getClickedPackageNames(SharedPreferences musicPrefs) {
        List<String> clickedPackages = new ArrayList<String>();
        String pkgs = musicPrefs.getString("preference_clicked_packagenames", null);
        if (pkgs != null) {
            // The stored value is "&"-joined. Empty pieces are dropped, so "a&&b&" yields [a, b],
            // and a missing key yields an empty list.
            for (String pkg : pkgs.split("&")) {
                if (!TextUtils.isEmpty(pkg)) {
                    clickedPackages.add(pkg);
                }
            }
        }
        return clickedPackages;
    }

    private static void collectKeysWithPrefix(List<String> keys, Set<String> allKeys, String prefix) {
        for (String key : allKeys) {
            // Null keys are skipped before the prefix test.
            if (key != null && key.startsWith(prefix)) {
                keys.add(key);
            }
        }
    }

    private static List<String> getUpdatePackageNames(SharedPreferences musicPrefs) {
        List<String> updatePackageNames = new ArrayList<String>();
        String updatePkgs = musicPrefs.getString("preference_update_packagenames", null);
        if (updatePkgs != null) {
            // Follows the same split-and-filter rule as `getClickedPackageNames`.
            for (String pkg : updatePkgs.split("&")) {
                if (!TextUtils.isEmpty(pkg)) {
                    updatePackageNames.add(pkg);
                }
            }
        }
        return updatePackageNames;
    }

    public static List<AdItem> parseGifts(String response, String imageBaseUrl, String marketSuffix, String giftVersion) {
        List<AdItem> gifts = new ArrayList<>();
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(response.getBytes());
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(is, "UTF-8");
            int eventType = xmlParser.getEventType();
            String tag;
            // This placeholder absorbs child tags that appear before the first <gift>. Those
            // values never reach the returned list, and later branches need no null check.
            AdItem gift = new AdItem();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        tag = xmlParser.getName();
                        // Each <gift> start tag creates an item and adds it at once, so the child
                        // tags that follow fill the most recent one. `nextText` reads the
                        // element's text and moves the parser past it.
                        if ("gift".equals(tag)) {
                            gift = new AdItem();
                            gifts.add(gift);
                        } else if ("title".equals(tag)) {
                            gift.setTitle(xmlParser.nextText());
                        } else if ("detailed".equals(tag)) {
                            gift.setDetails(xmlParser.nextText());
                        } else if ("icon_imagePath".equals(tag)) {
                            // Icon and poster paths are prefixed with `imageBaseUrl`, and market
                            // URLs get `marketSuffix` appended. For example, base "B" and path
                            // "p.png" give "Bp.png".
                            gift.setIcon(imageBaseUrl + xmlParser.nextText());
                        } else if ("posterPath".equals(tag)) {
                            gift.setPoster(imageBaseUrl + xmlParser.nextText());
                        } else if ("marketUrl".equals(tag)) {
                            gift.setUrl(xmlParser.nextText() + marketSuffix);
                        } else if ("packageName".equals(tag)) {
                            gift.setPackageName(xmlParser.nextText());
                        } else if ("apptype".equals(tag)) {
                            gift.setType(xmlParser.nextText());
                        }
                        break;

                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // A parse failure is logged and swallowed, so the items parsed before the error are
            // still returned.
            Debug.log("GiftMigration", e);
        } finally {
            IoUtil.closeQuietly(is);
        }
        // Indexes follow document order starting at 0, and every item gets the same version
        // string.
        for (int i = 0, size = gifts.size(); i < size; i++) {
            AdItem gift = gifts.get(i);
            gift.setIndex(i);
            gift.setVersion(giftVersion);
        }
        return gifts;
    }

    private static void migrateGiftList(AppWallConfig config, SharedPreferences musicPrefs, String data, String version) {
        try {
            // A stored image base URL takes precedence, and the config's URL is only the fallback
            // when that key is absent.
            List<AdItem> gifts = parseGifts(data, musicPrefs.getString("preference_image_base_url", config.getImageBaseUrl()), config.getMarketSuffix(), version);
            if (gifts != null) {
                List<String> clickedPackages = getClickedPackageNames(musicPrefs);
                List<String> updateApkPackageNames = getUpdatePackageNames(musicPrefs);
                for (AdItem gift : gifts) {
                    // Each count reads 0 when no key exists for that package.
                    gift.setRateCount(musicPrefs.getInt("preference_rate_show_" + gift.getPackageName(), 0));
                    gift.setDialogCount(musicPrefs.getInt("preference_display_count_" + gift.getPackageName(), 0));
                    gift.setListCount(musicPrefs.getInt("preference_list_show_" + gift.getPackageName(), 0));
                    // Each match removes one occurrence from the click and update lists. The
                    // leftovers are packages with no parsed item, and they go to
                    // `markClickedAndSubmitted`. With duplicate package names, a second item
                    // matches only if the name was listed twice.
                    int clickIndex = clickedPackages.indexOf(gift.getPackageName());
                    if (clickIndex >= 0) {
                        gift.setClicked(1);
                        clickedPackages.remove(clickIndex);
                    }
                    int updateIndex = updateApkPackageNames.indexOf(gift.getPackageName());
                    if (updateIndex >= 0) {
                        gift.setSubmitted(true);
                        updateApkPackageNames.remove(updateIndex);
                    }
                }
                // An unsaved list stops the migration, so the old keys stay for the next run.
                if (!GiftDbManager.getInstance().saveGifts(gifts, true, true)
                        || !GiftDbManager.getInstance().markClickedAndSubmitted(clickedPackages, updateApkPackageNames)) {
                    throw new IllegalStateException("gift list not saved");
                }
            }
            if (Debug.isEnabled()) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + ListUtil.describe(gifts));
            }
        } catch (Exception e) {
            if (Debug.isEnabled()) {
                e.printStackTrace();
            }
            // migrate's own catch then leaves the old data and the pending flag for a retry.
            throw e;
        }
    }
}
