// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** Callback of a shown full-screen ad; each method does nothing unless overridden. */
public abstract class l {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad could not be shown. */
    public void b(a error) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
