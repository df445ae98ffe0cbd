// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.y;

import com.google.android.gms.ads.v;

/** Native ad options. */
public final class d_2 {

    private d_2() {
    }

    /** Builder of the options. */
    public static final class a {

        /** Video options; the stand-in shows no video, so they are not kept. */
        public a f(v videoOptions) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
