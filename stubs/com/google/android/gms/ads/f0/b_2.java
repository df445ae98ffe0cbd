// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

/** A rewarded ad that loads itself. */
public class b_2 {

    private final String adUnitId;

    public b_2(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads: the callback hears loaded (c) or failed (a, with the error code). */
    public void a(AdRequest request, final d_2 callback) {
        final boolean fail = StandIn.shouldFail(adUnitId);
        StandIn.post(() -> {
            if (callback == null) {
                return;
            }
            if (fail) {
                callback.a(StandIn.ERROR_CODE_NO_FILL);
            } else {
                callback.c();
            }
        });
    }

    /** Shows: the callback hears opened (d), the reward (e), then closed (a). */
    public void b(Activity activity, final c_2 callback) {
        StandIn.recordShow("rewarded", adUnitId);
        if (callback == null) {
            return;
        }
        StandIn.post(callback::d);
        StandIn.post(() -> callback.e(new a()));
        StandIn.post(callback::a);
    }
}
