/*
 * Spaces out agent load calls. Agents wait in one static FIFO list, and a main-looper handler
 * takes one per message, calls load, and posts itself again interval milliseconds later while
 * items remain. All state is static, so every caller shares one queue and one pacing clock.
 */
package com.prisario.adv.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.agent.AdAgent;

import app.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class AdLoadQueue {
    private static final List<AdAgent> queue = new LinkedList<>();
    private static long lastLoadTime;
    private static int interval = 500;
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!queue.isEmpty()) {
                lastLoadTime = SystemClock.elapsedRealtime();
                AdAgent agent = queue.remove(0);
                if (Logger.debug) {
                    Log.v("AdmobLoadQueue", "loadAdByOrder:" + agent.toString());
                }
                try {
                    // A failing load is only logged, so later agents still get their turn.
                    agent.load();
                } catch (Exception e) {
                    Logger.error("AdmobLoadQueue", e);
                }
            }
            // The hasMessages check keeps a single pending message, so loads never run closer
            // together than interval.
            if (!hasMessages(0) && !queue.isEmpty()) {
                sendEmptyMessageDelayed(0, interval);
            }
        }
    };

    /**
     * An agent already queued (by equals) is not added twice. The first delay keeps at least
     * interval ms between loads: with interval 500 and the last load 200 ms ago, delay = 500 - 200
     * = 300. A load long ago gives a negative value, which is clamped to 0.
     */
    public static void enqueue(AdAgent agent) {
        if (!queue.contains(agent)) {
            queue.add(agent);
        }
        if (!handler.hasMessages(0) && !queue.isEmpty()) {
            long delay = interval - (SystemClock.elapsedRealtime() - lastLoadTime);
            if (delay < 0) {
                delay = 0;
            } else if (delay > interval) {
                delay = interval;
            }
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    /**
     * Removes a waiting agent; a message already posted then loads the next agent or finds the
     * queue empty.
     */
    public static void dequeue(AdAgent agent) {
        queue.remove(agent);
    }

    /**
     * Affects only delays computed after the call.
     */
    public static void setInterval(int delayMillis) {
        interval = delayMillis;
    }
}
