package app.gift.lib;

import android.text.TextUtils;

/**
 * A gift wall's server settings (assets/pop.properties, pop_game.properties): the base url the
 * documents are fetched from, the backup url tried when it fails, the image base url put in front
 * of each gift's image paths and the suffix added to each market url.
 */
public class AppWallConfig {
    /**
     * Not final because swapPriority exchanges them, on this object only.
     */
    private String baseUrl;
    private String backupUrl;
    private final String imageBaseUrl;
    private final String marketSuffix;

    public AppWallConfig(String baseUrl, String backupUrl, String imageBaseUrl, String marketSuffix) {
        this.baseUrl = baseUrl;
        this.backupUrl = backupUrl;
        // Empty rather than null, so joining them into urls never yields "null".
        this.imageBaseUrl = imageBaseUrl == null ? "" : imageBaseUrl;
        this.marketSuffix = marketSuffix == null ? "" : marketSuffix;
    }

    public boolean isValid() {
        // Only the base url is required; the backup, image url and suffix may be missing.
        return !TextUtils.isEmpty(baseUrl);
    }

    public boolean hasBackupUrl() {
        return !TextUtils.isEmpty(backupUrl);
    }

    /** The backup url becomes the base url and the other way round. */
    public void swapPriority() {
        // Without a backup url nothing changes.
        if (hasBackupUrl()) {
            String url = baseUrl;
            baseUrl = backupUrl;
            backupUrl = url;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getMarketSuffix() {
        return marketSuffix;
    }
}
