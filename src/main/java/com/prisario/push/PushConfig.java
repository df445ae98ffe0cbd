/*
 * Mutable holder for push notification settings: text resource ids, send interval, selection mode,
 * icons, title and an optional sender, set through chained setters that return this. PushManager
 * and PushNotifier read it, and a resource id of 0 leaves the matching title or icon unset.
 */
package com.prisario.push;

public class PushConfig {

    private int[] textResIds;
    /**
     * PushManager.start replaces zero or negative values with 86400000, one day in milliseconds.
     */
    private long intervalMillis;
    /**
     * 1 makes PushNotifier pick texts at random without repeats; any other value makes it step
     * through them in order.
     */
    private int mode;
    private int largeIconRes;
    private int smallIconRes;
    private int titleRes;
    /**
     * When null, PushManager.sendIfDue falls back to a new PushNotifier.
     */
    private PushSender sender;

    public int[] getTextResIds() {
        return textResIds;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getMode() {
        return mode;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public PushSender getSender() {
        return sender;
    }

    public int getSmallIconRes() {
        return smallIconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public PushConfig setTextResIds(int[] textResIds) {
        this.textResIds = textResIds;
        return this;
    }

    public PushConfig setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public PushConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PushConfig setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
        return this;
    }

    public PushConfig setSmallIconRes(int smallIconRes) {
        this.smallIconRes = smallIconRes;
        return this;
    }

    // The target class is not stored
    public PushConfig setTarget(Class<?> clickTarget) {
        return this;
    }

    public PushConfig setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
