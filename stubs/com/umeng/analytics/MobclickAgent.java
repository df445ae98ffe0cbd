// Plain stand-in for Umeng analytics (MobclickAgent): sends nothing; keeps each event it gets in
// memory (readable by tests through getEvents()) and logs it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> events = new ArrayList<>();

    protected MobclickAgent() {
    }

    /** Kept as "onEvent:<eventId>". */
    public static void onEvent(Context context, String eventId) {
        record("onEvent:" + eventId);
    }

    /** Kept as "onEvent:<eventId>:<label>". */
    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent:" + eventId + ":" + label);
    }

    /** Copy of the events kept so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Test hook: forgets the kept events. */
    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Records locally and logs; Umeng's agent reports events to its servers instead.
     */
    protected static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i(TAG, event);
    }
}
