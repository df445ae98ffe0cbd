/*
 * Draws an anti-aliased ring whose stroke sweeps clockwise from transparent to white around its
 * centre, the image SpinnerView rotates. Its size is fixed at construction; sizeChanged lets the
 * owner decide when to build a new ring.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class RingDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;

    public RingDrawable(int width, int height, int strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        this.width = width;
        this.height = height;
        // The gradient centre matches the circle centre, so the fade runs once around the ring.
        paint.setShader(new SweepGradient(width / 2, height / 2, Color.TRANSPARENT, Color.WHITE));
    }

    public boolean sizeChanged(int width, int height) {
        return (width != this.width) || (height != this.height);
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is centred on the path, so the radius loses half its width: 100x80 with
        // stroke 8 gives radius 36 and an outer edge at 40.
        canvas.drawCircle(width / 2, height / 2, (Math.min(width, height) - paint.getStrokeWidth()) / 2, paint);
    }

    @Override
    public int getOpacity() {
        // The ring fades to transparent, so it is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
