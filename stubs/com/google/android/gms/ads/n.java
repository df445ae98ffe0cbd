// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** The error a failed load reports. */
public class n extends a {

    public n(int code, String message) {
        super(code, message);
    }

    static n loadFailed() {
        return new n(StandIn.ERROR_CODE_NO_FILL, "stand-in load failed");
    }
}
