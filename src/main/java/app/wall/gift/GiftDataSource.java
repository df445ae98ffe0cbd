/*
 * Holds the current gift list and decides when to load it. Enabling starts a local load. Finished
 * loads arrive through onLoadEnd, which copies a non-empty result into the held list and tells the
 * dispatcher, while an empty local result falls through to a network check. Update checks, install
 * broadcasts and selectors read or patch the same list, and disabling clears it. The start and end
 * of network loads are relayed to update listeners.
 */
package app.wall.gift;

import android.util.Log;

import app.executor.ThreadPools;
import app.gift.config.GiftResult;
import app.wall.gift.cache.GiftDispatcher;
import app.wall.gift.cache.GiftLoadCallback;
import app.wall.gift.cache.GiftLoader;
import app.wall.gift.cache.GiftPrefs;
import app.promo.filter.EligibleGiftSelector;
import app.promo.filter.GiftSelector;
import app.promo.filter.InstalledStateSelector;
import app.wall.core.poster.ImagePreloader;
import app.wall.gift.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class GiftDataSource implements GiftLoadCallback {
    private final GiftDispatcher dispatcher;
    private final GiftLoader loader;
    private final GiftResult gifts = new GiftResult();
    /**
     * Gate for loads and queries; while false, queries see an empty list and update checks do
     * nothing.
     */
    private boolean enabled;

    public GiftDataSource(GiftDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.loader = new GiftLoader(this);
    }

    @Override
    public void onLoadBegin(final int from) {
        if (Debug.isEnabled()) Log.e("DataSource", "onGiftLoadBegin:" + from);
        if (from == GiftLoader.FROM_NET) {
            dispatcher.notifySubUpdate();
        }
    }

    @Override
    public void onLoadEnd(final int from, final GiftResult result) {
        if (Debug.isEnabled())
            Log.e("DataSource", "onGiftLoadEnd from:" + from + " giftResult:" + (result == null ? "null" : result.toString()));
        // Results that arrive after disabling are dropped, but the end of a network load is still
        // reported below.
        if (enabled && result != null) {
            if (result.isEmpty()) {
                if (from == GiftLoader.FROM_LOCAL) {
                    checkUpdate();
                }
            } else {
                result.deleteFiles();
                gifts.copyFrom(result);
                dispatcher.notifyChanged();
            }
        }
        if (from == GiftLoader.FROM_NET) {
            dispatcher.notifyUpdate();
        }
    }

    public void checkInstallState() {
        if (Debug.isEnabled())
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isLoading());
        // Skipped while a network load is in flight.
        if (isLoading()) {
            return;
        }
        // Snapshot taken on the calling thread, so the IO task does not iterate the live list
        // while it is replaced.
        final List<AdItem> list = new ArrayList<>(gifts.getEntities());
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InstalledStateSelector query = new InstalledStateSelector();
                // A non-empty selection is read as a change in install state for at least one
                // item.
                if (!query.select(list).isEmpty()) { // 安装状态有变更
                    dispatcher.notifyChanged();
                }
            }
        });
    }

    public void checkSubUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = gifts.isEmpty();
        if (!requestUpdate) {
            // Example: with the default ten-hour sub interval, a last fetch eleven hours ago
            // requests a load; an empty list always requests one.
            requestUpdate = System.currentTimeMillis() - GiftPrefs.getLastTime() > GiftPrefs.getSubInterval();
        }
        if (Debug.isEnabled())
            Log.e("DataSource", "checkSubUpdate requestUpdate:" + requestUpdate);
        if (requestUpdate) {
            loader.loadFromNet();
        }
    }

    public void checkUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = gifts.isEmpty();
        if (!requestUpdate) {
            // Same test as checkSubUpdate but against the longer main interval, which is six days
            // by default.
            requestUpdate = System.currentTimeMillis() - GiftPrefs.getLastTime() > GiftPrefs.getInterval();
        }
        if (Debug.isEnabled())
            Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
        if (requestUpdate) {
            loader.loadFromNet();
        }
    }

    public <T> T query(GiftSelector<T> selector) {
        List<AdItem> all = enabled ? gifts.getEntities() : new ArrayList<AdItem>(0);
        return selector.select(all);
    }

    public GiftDispatcher getDispatcher() {
        return dispatcher;
    }

    public boolean isLoading() {
        return loader.isNetLoading();
    }

    public void onInstallStateChanged(final String packageName, final boolean install) {
        if (Debug.isEnabled())
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + install);
        // Listeners are told only when the flag call reports a change.
        if (gifts.setEntityFlag(packageName, install)) {
            dispatcher.notifyChanged();
        }
    }

    public void preloadNextPosters(AdItem item, boolean containsSelf) {
        if (Debug.isEnabled()) Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        // Posters come from the entities the selector picks out of the list that query returns, so
        // nothing preloads while the source is disabled.
        EligibleGiftSelector selector = new EligibleGiftSelector(item, containsSelf);
        List<AdItem> entities = query(selector);
        for (AdItem entity : entities) {
            ImagePreloader.preload(entity.getPoster());
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Disabling empties the list and notifies at once; enabling loads from local storage,
            // and an empty local result then leads to checkUpdate.
            if (!enabled) {
                gifts.clear();
                dispatcher.notifyChanged();
            } else {
                if (Debug.isEnabled()) Log.e("DataSource", "setAppWallEnable loadFromLocal");
                loader.loadFromLocal();
            }
        }
        this.enabled = enabled;
    }

    public void forceUpdate() {
        if (!enabled) {
            return;
        }
        // Takes the refresh path, which skips the interval tests but still shares the net-loading
        // guard.
        loader.loadFromNetRefresh();
    }

    public interface GiftChangeListener {
        void onDataChanged();
    }

    public interface GiftUpdateListener {
        void onSubUpdate();

        void onUpdate();
    }


}
