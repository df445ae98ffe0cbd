/*
 * Callbacks sent by AdAgent's notify methods; addListener also replays the current state once to
 * each new listener.
 */
package com.prisario.adv.agent;

public interface AdStateListener {

    void onLoaded(boolean success);

    void onClosed();

    void onOpened();

    void onUsed();
}
