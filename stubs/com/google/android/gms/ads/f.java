// Plain stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt), written from its
// callers in this project.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp; a width of -1 means the full width and a height of -2 an automatic one. */
public final class f {

    /** Full width, automatic height. */
    public static final f k = new f(-1, -2);

    final int height;

    private f(int width, int height) {
        this.height = height;
    }

    /** A banner as wide as the given width in dp. */
    public static f a(Context context, int widthDp) {
        return new f(widthDp, 50);
    }
}
