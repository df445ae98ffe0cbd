/*
 * Fans gift events out to three listener lists, always on the main thread. Each notify method runs
 * its loop directly when already on the main thread; otherwise it reposts itself through the main
 * executor, so listeners are not called on loader or IO threads. Add methods ignore duplicates,
 * and remove methods drop one matching entry.
 */
package app.wall.gift.cache;

import app.executor.ThreadPools;
import app.base.util.MainExecutor;
import app.wall.gift.GiftDataSource.GiftChangeListener;
import app.wall.gift.GiftDataSource.GiftUpdateListener;
import app.wall.gift.AdItem;
import app.wall.core.poster.GiftCallback;

import java.util.ArrayList;
import java.util.List;

public class GiftDispatcher {

    /**
     * Plain lists with no locking; the notify loops touch them only on the main thread.
     */
    private final List<GiftChangeListener> changeListeners;
    private final List<GiftUpdateListener> updateListeners;
    private final List<GiftCallback> callbacks;

    public GiftDispatcher() {
        changeListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        callbacks = new ArrayList<>();
    }

    public void addChangeListener(GiftChangeListener changeListener) {
        // contains uses equals, so an equal listener is registered once and repeated adds do
        // nothing.
        if (!changeListeners.contains(changeListener)) {
            changeListeners.add(changeListener);
        }
    }

    public void addUpdateListener(GiftUpdateListener updateListener) {
        if (!updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener);
        }
    }

    public void addCallback(GiftCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void notifyChanged() {
        if (ThreadPools.isMainThread()) {
            // A listener that adds or removes change listeners inside onDataChanged alters the
            // list under this for-each loop, which throws ConcurrentModificationException.
            for (GiftChangeListener changeListener : changeListeners) {
                // Null entries are skipped, since add does not reject null.
                if (changeListener != null) {
                    changeListener.onDataChanged();
                }
            }
        } else {
            // The reposted task calls this same method again, which then takes the main-thread
            // branch.
            MainExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    notifyChanged();
                }
            });
        }
    }

    /**
     * Passes the item to each callback's preload on the main thread.
     */
    public void notifyCallbacks(final AdItem item) {
        if (ThreadPools.isMainThread()) {
            for (GiftCallback callback : callbacks) {
                if (callback != null) {
                    callback.preload(item);
                }
            }
        } else {
            MainExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    notifyCallbacks(item);
                }
            });
        }
    }

    public void notifySubUpdate() {
        if (ThreadPools.isMainThread()) {
            // Per GiftDataSource, update listeners get onSubUpdate when a network load starts and
            // onUpdate when it ends.
            for (GiftUpdateListener callback : updateListeners) {
                if (callback != null) {
                    callback.onSubUpdate();
                }
            }
        } else {
            MainExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    notifySubUpdate();
                }
            });
        }
    }

    public void notifyUpdate() {
        if (ThreadPools.isMainThread()) {
            for (GiftUpdateListener callback : updateListeners) {
                if (callback != null) {
                    callback.onUpdate();
                }
            }
        } else {
            MainExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    notifyUpdate();
                }
            });
        }
    }

    public void removeChangeListener(GiftChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    public void removeUpdateListener(GiftUpdateListener updateListener) {
        updateListeners.remove(updateListener);
    }

    public void removeCallback(GiftCallback callback) {
        callbacks.remove(callback);
    }
}
