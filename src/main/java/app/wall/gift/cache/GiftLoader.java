/*
 * Runs gift loads from the local database or the network on new threads, and reports their start
 * and end to one callback through the main executor. Separate volatile flags for local and network
 * loads make a second request of the same kind return while one is running. Both network entry
 * points share the network flag. Each load sets its flag before starting its thread, and clears it
 * just before posting the end.
 */
package app.wall.gift.cache;

import android.text.TextUtils;
import android.util.Log;

import app.base.util.MainExecutor;
import app.wall.gift.AdItem;
import app.gift.config.GiftResult;
import app.gift.db.GiftDbManager;
import app.gift.db.GiftMigration;
import app.gift.download.GiftDownloader;
import app.wall.gift.util.Debug;

import java.util.List;

/**
 * Gift loader (local and network).
 */
public class GiftLoader {

    public static final int FROM_LOCAL = 0;
    public static final int FROM_NET = 1;

    private GiftLoadCallback callback;
    /**
     * Written by the loader threads and read from the caller, hence volatile.
     */
    private volatile boolean netLoading;
    private volatile boolean localLoading;
    public GiftLoader(GiftLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * @param from {@link #FROM_LOCAL}, {@link #FROM_NET}
     */
    private void beginLoad(final int from) {
        if (from == FROM_NET) {
            // Set on the calling thread before the worker starts, so an immediate second call
            // already sees it.
            netLoading = true;
        } else {
            localLoading = true;
        }
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadBegin(from);
                }
            }
        });
    }

    /**
     * @param from {@link #FROM_LOCAL}, {@link #FROM_NET}
     */
    private void endLoad(final int from, final GiftResult result) {
        if (from == FROM_NET) {
            netLoading = false;
        } else {
            localLoading = false;
        }
        // The end is posted after the flag is cleared, so the callback may start a new load of the
        // same kind.
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadEnd(from, result);
                }
            }
        });
    }

    public boolean isNetLoading() {
        return netLoading;
    }

    public void loadFromLocal() {
        if (Debug.isEnabled()) Log.v("GiftLoadHelper", "loadFromLocal:");
        if (localLoading) {
            return;
        }
        beginLoad(FROM_LOCAL);
        new Thread() {
            @Override
            public void run() {
                GiftResult giftResult = new GiftResult();
                final GiftDownloader.RequestContext context = GiftDownloader.buildContext();
                // Without a context nothing can be read, so an empty result ends the load.
                if (context.getContext() == null) {
                    endLoad(FROM_LOCAL, giftResult);
                    return;
                }
                // Migration runs on every local load, before the stored version is read.
                GiftMigration.migrate(context.getContext(), context.getAppConfig());
                String version = GiftPrefs.getVersion();
                if (Debug.isEnabled())
                    Log.i("GiftLoadHelper", "loadFromLocal version:" + version);

                // The stored version defaults to "0", so the database is skipped only when an
                // empty version was saved.
                if (!TextUtils.isEmpty(version)) {
                    List<AdItem> giftEntities = giftResult.getEntities();
                    giftEntities.addAll(GiftDbManager.getInstance().loadGifts(context.getContext(), version));
                    if (Debug.isEnabled())
                        Log.i("GiftLoadHelper", "loadFromLocal giftEntities:" + giftEntities.size());
                    if (!giftEntities.isEmpty()) {
                        // Saved show state overwrites config values only when some gifts were
                        // loaded.
                        GiftPrefs.restoreShowState(giftResult.getConfigs());
                    }
                }
                endLoad(FROM_LOCAL, giftResult);
            }
        }.start();
    }

    public void loadFromNet() {
        if (Debug.isEnabled()) Log.v("GiftLoadHelper", "loadFromNet:");
        if (netLoading) {
            return;
        }
        beginLoad(FROM_NET);
        new Thread() {
            @Override
            public void run() {
                // GiftDataSource.onLoadEnd ignores a null result apart from sending the update
                // notice.
                endLoad(FROM_NET, GiftDownloader.loadAppGifts());
            }
        }.start();
    }

    public void loadFromNetRefresh() {
        if (Debug.isEnabled()) Log.v("GiftLoadHelper", "loadFromNet:");
        if (netLoading) {
            return;
        }
        beginLoad(FROM_NET);
        new Thread() {
            @Override
            public void run() {
                // Same as loadFromNet, but fetches through loadGameGifts.
                endLoad(FROM_NET, GiftDownloader.loadGameGifts());
            }
        }.start();
    }
}
