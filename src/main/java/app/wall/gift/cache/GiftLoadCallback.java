/*
 * Receives the start and end of a gift load, tagged with its source.
 */
package app.wall.gift.cache;

import app.gift.config.GiftResult;

public interface GiftLoadCallback {

    void onLoadBegin(int from);

    void onLoadEnd(int from, GiftResult result);
}
