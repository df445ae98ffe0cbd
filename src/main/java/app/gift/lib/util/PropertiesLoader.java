package app.gift.lib.util;

import android.content.Context;

import app.gift.lib.AppWallConfig;
import app.util.IoUtil;
import app.wall.gift.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a wall's settings from an asset properties file (keys base_url, backup_url,
 * image_base_url, market_suffix). A missing file gives a config that is not valid.
 */
public class PropertiesLoader {

    public static AppWallConfig load(Context context, String assetName) {
        Properties properties = read(context, assetName);
        // A missing key gives null; AppWallConfig turns a null image url or suffix into an empty
        // string.
        return new AppWallConfig(properties.getProperty("base_url"), properties.getProperty("backup_url"),
                properties.getProperty("image_base_url"), properties.getProperty("market_suffix"));
    }

    /** An asset properties file; empty when it is missing. */
    public static Properties read(Context context, String assetName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            properties.load(in);
        } catch (IOException e) {
            Debug.log("PropertiesLoader", e);
        } finally {
            // in is still null when open fails.
            IoUtil.closeQuietly(in);
        }
        return properties;
    }
}
