// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** Listener of banner, interstitial and native ad events; each method does nothing unless overridden. */
public abstract class c_2 {

    /** The ad was closed. */
    public void f() {
    }

    /** A load failed with only an error code; passed on to h as an error. */
    public void g(int errorCode) {
        h(new n(errorCode, "load failed"));
    }

    /** A load failed. */
    public void h(n error) {
    }

    /** A load succeeded. */
    public void k() {
    }

    /** The ad was opened. */
    public void l() {
    }
}
