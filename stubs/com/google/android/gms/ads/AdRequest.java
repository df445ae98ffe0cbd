// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** The ad request every load method takes. It carries nothing. */
public final class AdRequest {

    public AdRequest() {
    }
}
