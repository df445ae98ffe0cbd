package app.wall.gift.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.base.util.MainExecutor;
import app.executor.ThreadPools;
import app.gift.download.GiftFileHandler;
import app.gift.download.HttpLoader;
import app.util.StringUtil;
import app.wall.gift.util.AdFilter;

/**
 * Gift images: read from AdFilter's cache path, downloaded through GiftFileHandler on the image
 * executor when missing, and removed again.
 */
public class FileCleaner {

    /** The cached image of a url, or null when it is not cached (or does not decode). */
    public static Bitmap loadBitmap(String url) {
        String path = AdFilter.getCachePath(url);
        // fileExists is false for a null path, so an unresolvable or uncached url gives null.
        return StringUtil.fileExists(path) ? BitmapFactory.decodeFile(path) : null;
    }

    /** Shows the cached image of a url at once, or downloads it first and then shows it. */
    public static void showImage(final ImageView view, final String url) {
        // Without a view or url nothing happens and the view keeps its current image.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = loadBitmap(url);
        // A cache hit is decoded on the calling thread and needs no download.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // The download runs off the main thread; the bitmap is set back on the main thread, where
        // views may be touched.
        ThreadPools.getNetImageExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path = AdFilter.getCachePath(url);
                // No cache path counts the same as a failed download: the view is left as it is.
                Boolean loaded = path == null ? null : HttpLoader.load(new GiftFileHandler(url, path));
                if (Boolean.TRUE.equals(loaded)) {
                    MainExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Decoded again from the file the download wrote; a file that does not
                            // decode leaves the view unchanged.
                            Bitmap loadedBitmap = loadBitmap(url);
                            if (loadedBitmap != null) {
                                view.setImageBitmap(loadedBitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Removes a url's cached file and any partial download of it. */
    public static void delete(String url) {
        String path = AdFilter.getCachePath(url);
        if (path != null) {
            StringUtil.delete(path, false);
            // Both names are removed whichever of them exists.
            StringUtil.delete(path + ".temp", false);
        }
    }

    /** Removes what a gift's url left in the cache, so the next use fetches it again. */
    public static void clean(String url) {
        delete(url);
    }
}
