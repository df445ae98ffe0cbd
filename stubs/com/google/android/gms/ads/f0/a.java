// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.f0;

/** The reward a rewarded ad hands out. It carries nothing. */
public final class a {

    public a() {
    }
}
