// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner view: a plain view with a solid background that loads through the stand-in. */
public class h extends FrameLayout {

    private c_2 listener;
    private String adUnitId;
    private boolean destroyed;

    public h(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(dp(50));
    }

    public void setAdSize(f size) {
        setMinimumHeight(dp(size.height > 0 ? size.height : 50));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads; the listener set when the answer arrives hears loaded (k) or failed (h). */
    public void b(AdRequest request) {
        final boolean fail = StandIn.shouldFail(adUnitId);
        StandIn.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fail) {
                listener.h(n.loadFailed());
            } else {
                listener.k();
            }
        });
    }

    /** Destroys the view: answers still on their way are dropped. */
    public void a() {
        destroyed = true;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
