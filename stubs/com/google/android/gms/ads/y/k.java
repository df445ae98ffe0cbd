// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.y;

/** A loaded native ad. It carries no content. */
public class k {

    public k() {
    }

    /** Destroys the ad; there is nothing to free. */
    public void a() {
    }

    /** Hears a loaded native ad. */
    public interface a {
        void d(k nativeAd);
    }
}
