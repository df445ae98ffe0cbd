// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The switch tests use to make loads fail, and the one place the stand-in posts its answers.
 * By default every load succeeds. The switch is static: reset it between tests.
 */
public final class StandIn {

    /** The error code every failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean failLoads;
    private static final Set<String> failingAdUnits = new HashSet<>();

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

    /** Back to the default: every load succeeds. */
    public static synchronized void reset() {
        failLoads = false;
        failingAdUnits.clear();
    }

    /** Whether a load of this ad unit id started now is to fail. */
    public static synchronized boolean shouldFail(String adUnitId) {
        return failLoads || failingAdUnits.contains(adUnitId);
    }

    /** Runs the callback later on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
