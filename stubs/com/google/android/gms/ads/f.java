// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; the stand-in keeps only its height in dp, -2 for an automatic one. */
public final class f {

    /** Full width, automatic height. */
    public static final f k = new f(-2);

    final int height;

    private f(int height) {
        this.height = height;
    }

    /** A banner as wide as the given width in dp. */
    public static f a(Context context, int widthDp) {
        return new f(50);
    }
}
