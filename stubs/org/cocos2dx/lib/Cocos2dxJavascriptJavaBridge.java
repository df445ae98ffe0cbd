/*
 * Plain stand-in for the game engine's script bridge (the engine is not rebuilt here). What the
 * game would receive from Java is handed to evalString; this stand-in keeps and logs each message.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> MESSAGES = new ArrayList<>();

    public static synchronized int evalString(String script) {
        // Nothing runs the script; the engine's bridge evaluates it in JavaScript.
        MESSAGES.add(script);
        Log.i("ScriptBridge", script);
        return 1;
    }

    /** What reached the game so far, oldest first. */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(MESSAGES);
    }

    public static synchronized void clearMessages() {
        MESSAGES.clear();
    }
}
