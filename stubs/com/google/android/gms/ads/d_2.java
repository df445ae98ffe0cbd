// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.y.k;

/** Loader of native ads, made with its builder d_2.a. */
public class d_2 {

    private final String adUnitId;
    private final k.a nativeListener;
    private final c_2 listener;

    private d_2(String adUnitId, k.a nativeListener, c_2 listener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.listener = listener;
    }

    /** Loads: a native ad goes to the k.a listener (d), a failure to the c_2 listener (h). */
    public void a(AdRequest request) {
        final boolean fail = StandIn.shouldFail(adUnitId);
        StandIn.post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.h(n.loadFailed());
                }
            } else if (nativeListener != null) {
                nativeListener.d(new k());
            }
        });
    }

    /** Builder of the loader. */
    public static class a {

        private final String adUnitId;
        private k.a nativeListener;
        private c_2 listener;

        public a(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a e(k.a nativeListener) {
            this.nativeListener = nativeListener;
            return this;
        }

        /** Native ad options; the stand-in does not use them. */
        public a g(com.google.android.gms.ads.y.d_2 options) {
            return this;
        }

        public a f(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public d_2 a() {
            return new d_2(adUnitId, nativeListener, listener);
        }
    }
}
