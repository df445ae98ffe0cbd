/*
 * Bundles a list of ad items with a map of per-type display configs. The constructor seeds the map
 * with a default `GiftConfig` for each of seven type names. `copyFrom` replaces both collections
 * with another result's contents, and the two results then share the same item and config objects.
 * `clear` empties both collections, after which `getConfig` returns null for every key.
 * `deleteFiles` removes image files for items, and `setEntityFlag` marks an item installed by
 * package name.
 */
package app.gift.config;

import app.util.StringUtil;
import app.wall.gift.AdItem;
import app.wall.gift.image.FileCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftResult {

    private final List<AdItem> entities;
    private final Map<String, GiftConfig> configs;

    public GiftResult() {
        entities = new ArrayList<>();
        configs = new HashMap<>();
        configs.put("wall", GiftConfig.create("wall"));
        configs.put("rate", GiftConfig.create("rate"));
        configs.put("list", GiftConfig.create("list"));
        configs.put("interstitial", GiftConfig.create("interstitial"));
        configs.put("dialog", GiftConfig.create("dialog"));
        configs.put("carousel", GiftConfig.create("carousel"));
        configs.put("sidebar", GiftConfig.create("sidebar"));
    }

    public void clear() {
        configs.clear();
        entities.clear();
    }

    public GiftConfig getConfig(String key) {
        return configs.get(key);
    }

    public Map<String, GiftConfig> getConfigs() {
        return configs;
    }

    public List<AdItem> getEntities() {
        return entities;
    }

    public boolean isEmpty() {
        return entities.isEmpty();
    }

    /**
     * Icons are deleted for every entity not yet handled, while at most one poster is deleted, the
     * first eligible one.
     */
    public void deleteFiles() {
        int posterCount = 0;
        for (AdItem entity : entities) {
            if (!entity.isIconCached()) {
                FileCleaner.delete(entity.getIcon());
            }
            // only the first eligible poster is handled
            if (posterCount < 1 && entity.getPoster() != null && !entity.isPosterCached() && !entity.isPosterSkipped()) {
                FileCleaner.delete(entity.getPoster());
                posterCount++;
            }
        }
    }

    /**
     * Clearing first keeps keys that are absent from `tmpResult` from surviving. Passing this same
     * object empties its lists before the copy, so both end up empty.
     */
    public void copyFrom(GiftResult tmpResult) {
        configs.clear();
        entities.clear();
        configs.putAll(tmpResult.configs);
        entities.addAll(tmpResult.entities);
    }

    /**
     * Only the first item whose package name matches is updated, and any later duplicates keep
     * their old flag. Returns false when nothing matches, including on an empty list.
     */
    public boolean setEntityFlag(String pkg, boolean installed) {
        for (AdItem entity : entities) {
            if (StringUtil.isEqual(pkg, entity.getPackageName())) {
                entity.setInstalled(installed);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "GiftResult{" +
                "mGiftConfigs=" + configs +
                ", mGiftEntities=" + entities +
                '}';
    }
}
