package app.wall.core.poster;

import app.wall.gift.AdItem;

/**
 * Hears that a gift's image has been downloaded (GiftDispatcher.notifyCallbacks).
 */
public interface GiftCallback {
    /**
     * From ImagePreloader this is called on the main thread.
     */
    void preload(AdItem item);
}
