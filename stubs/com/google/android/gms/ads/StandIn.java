// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The switch tests use to make loads fail, the record of the full-screen ads shown, and the one
 * place the stand-in posts its answers. By default every load succeeds. The switch and the record
 * are static: reset them between tests.
 */
public final class StandIn {

    /** The error code every failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean failLoads;
    private static boolean failShows;
    private static final Set<String> failingAdUnits = new HashSet<>();
    private static final List<String> shows = new ArrayList<>();

    private StandIn() {
    }

    /** Makes every load started from now on fail (true) or succeed (false). */
    public static synchronized void setFailLoads(boolean fail) {
        failLoads = fail;
    }

    /** Makes loads of this one ad unit id fail, whatever setFailLoads says. */
    public static synchronized void failAdUnit(String adUnitId) {
        failingAdUnits.add(adUnitId);
    }

    /** Makes every app-open show started from now on fail (true) or succeed (false). */
    public static synchronized void setFailShows(boolean fail) {
        failShows = fail;
    }

    /** Whether an app-open show started now is to fail. */
    public static synchronized boolean shouldFailShow() {
        return failShows;
    }

    /** Back to the default: every load and show succeeds. */
    public static synchronized void reset() {
        failLoads = false;
        failShows = false;
        failingAdUnits.clear();
        shows.clear();
    }

    /** Whether a load of this ad unit id started now is to fail. */
    public static synchronized boolean shouldFail(String adUnitId) {
        return failLoads || failingAdUnits.contains(adUnitId);
    }

    /** Keeps and logs a show of a full-screen ad: its kind and ad unit id. */
    public static synchronized void recordShow(String kind, String adUnitId) {
        shows.add(kind + " " + adUnitId);
        Log.i("AdStandIn", "shown: " + kind + " " + adUnitId);
    }

    /** The shows kept so far, oldest first, as "kind adUnitId". */
    public static synchronized List<String> getShows() {
        return new ArrayList<>(shows);
    }

    /** Runs the callback later on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
