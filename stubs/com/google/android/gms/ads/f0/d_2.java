// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.f0;

/** Load callback of a rewarded ad; each method does nothing unless overridden. */
public abstract class d_2 {

    /** The load failed with this error code. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void c() {
    }
}
