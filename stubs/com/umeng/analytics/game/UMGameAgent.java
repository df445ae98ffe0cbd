// Plain stand-in for Umeng game analytics (UMGameAgent): sends nothing; each level event is kept
// with MobclickAgent's events (MobclickAgent.getEvents()) and logged.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {
    private UMGameAgent() {
    }

    /** Kept as "startLevel:<level>". */
    public static void startLevel(String level) {
        record("startLevel:" + level);
    }

    /** Kept as "finishLevel:<level>". */
    public static void finishLevel(String level) {
        record("finishLevel:" + level);
    }

    /** Kept as "failLevel:<level>". */
    public static void failLevel(String level) {
        record("failLevel:" + level);
    }
}
