/*
 * Turns app state reports into foreground and background events for PushManager, firing only when
 * the state changes between 0 and 1.
 */
package com.prisario.push;

import app.util.AppContext;

public class AppStateListener implements AppContext.AppStateCallback {
    /**
     * Starts at 0, so the first report of state 1 counts as entering the foreground.
     */
    private int lastState = 0;

    @Override
    public void onStateChanged(int state) {
        if (lastState == 0 && state == 1) {
            PushManager.getInstance().onEnterForeground();
        } else if (lastState == 1 && state == 0) {
            PushManager.getInstance().onEnterBackground();
        }
        lastState = state;
    }
}
