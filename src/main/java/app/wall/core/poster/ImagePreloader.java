package app.wall.core.poster;

import android.text.TextUtils;

import app.base.util.MainExecutor;
import app.executor.ThreadPools;
import app.gift.download.GiftFileHandler;
import app.gift.download.HttpLoader;
import app.promo.filter.PathGiftSelector;
import app.util.StringUtil;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.GiftDataSource;
import app.wall.gift.util.AdFilter;

/**
 * Downloads a gift image ahead of use; once it is cached, the gift with that url is marked
 * (PathGiftSelector) on the main thread, and an icon's gift is handed to the GiftCallbacks.
 */
public class ImagePreloader {

    public static void preload(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The cache lookup and download run on the image executor, off the main thread.
        ThreadPools.getNetImageExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path = AdFilter.getCachePath(url);
                // Without a cache path (no application yet) nothing can be stored, so nothing is
                // reported.
                if (path == null) {
                    return;
                }
                // A file already cached skips the download but is still reported; a null or false
                // load result reports nothing.
                if (StringUtil.fileExists(path) || Boolean.TRUE.equals(HttpLoader.load(new GiftFileHandler(url, path)))) {
                    // The data source is read on the main thread, where the callbacks then run.
                    MainExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftDataSource dataSource = AppWall.getInstance().getDataSource();
                            AdItem item = dataSource.query(new PathGiftSelector(url));
                            // When PathGiftSelector finds no gift, no callback hears of it.
                            if (item != null) {
                                dataSource.getDispatcher().notifyCallbacks(item);
                            }
                        }
                    });
                }
            }
        });
    }
}
