// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

/** Video options of a native ad. */
public final class v {

    private v() {
    }

    /** Builder of the video options. */
    public static final class a {

        /** Whether a video starts muted; the stand-in shows no video, so it is not kept. */
        public a b(boolean startMuted) {
            return this;
        }

        public v a() {
            return new v();
        }
    }
}
