// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads.w;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;

/** An app-open ad, handed over through a_2 when loaded. */
public class a {

    private final String adUnitId;

    private a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads: the callback hears the ad (c) or a failure (b). The orientation is not used. */
    public static void a(Context context, String adUnitId, AdRequest request, int orientation, final a_2 callback) {
        final boolean fail = StandIn.shouldFail(adUnitId);
        StandIn.post(() -> {
            if (callback == null) {
                return;
            }
            if (fail) {
                callback.b(new n(StandIn.ERROR_CODE_NO_FILL, "stand-in load failed"));
            } else {
                callback.c(new a(adUnitId));
            }
        });
    }

    /** Shows: the callback hears shown (c), then dismissed (a); a failing show hears only b. */
    public void b(Activity activity, final l callback) {
        if (StandIn.shouldFailShow()) {
            if (callback != null) {
                StandIn.post(() -> callback.b(new com.google.android.gms.ads.a(0, "stand-in show failed")));
            }
            return;
        }
        StandIn.recordShow("app open", adUnitId);
        if (callback == null) {
            return;
        }
        StandIn.post(callback::c);
        StandIn.post(callback::a);
    }

    /** Load callback; each method does nothing unless overridden. */
    public abstract static class a_2 {

        /** The load failed. */
        public void b(n error) {
        }

        /** The ad loaded. */
        public void c(a ad) {
        }
    }
}
