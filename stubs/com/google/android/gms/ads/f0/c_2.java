// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.f0;

/** Callback of a shown rewarded ad; each method does nothing unless overridden. */
public abstract class c_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad could not be shown; the error code says why. */
    public void b(int errorCode) {
    }

    /** The ad was opened. */
    public void d() {
    }

    /** The user earned the reward. */
    public void e(a reward) {
    }
}
