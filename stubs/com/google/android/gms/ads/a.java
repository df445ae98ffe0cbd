// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** An ad error: a code and a message. */
public class a {

    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message=" + message;
    }
}
