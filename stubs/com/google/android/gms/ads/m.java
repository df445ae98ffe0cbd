// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that loads itself and reports through one listener. */
public class m {

    private c_2 listener;
    private String adUnitId;

    public m(Context context) {
    }

    public void e(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    /** Loads; the listener set when the answer arrives hears loaded (k) or failed (h). */
    public void b(AdRequest request) {
        final boolean fail = StandIn.shouldFail(adUnitId);
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.h(n.loadFailed());
            } else {
                listener.k();
            }
        });
    }

    /** Shows: the listener hears opened (l), then closed (f). */
    public void h() {
        StandIn.recordShow("interstitial", adUnitId);
        StandIn.post(() -> {
            if (listener != null) {
                listener.l();
            }
        });
        StandIn.post(() -> {
            if (listener != null) {
                listener.f();
            }
        });
    }
}
