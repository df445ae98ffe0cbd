package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.util.DensityUtils;

/**
 * An image that spins endlessly around its centre once it has a non-zero size.
 */
public class SpinnerView extends ImageView {

    /**
     * Constructs a new spinner view.
     *
     * @param context The parent context
     */
    public SpinnerView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a new spinner view.
     *
     * @param context  The parent context
     * @param attrs    The attributes for this spinner view.
     */
    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new spinner view.
     *
     * @param context      The parent context
     * @param attrs        The attributes for this spinner view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies a default style for this view. Can be 0.
     */
    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void startSpin(int width, int height) {
        // Skipped until layout gives a real size, because the pivot point depends on it.
        if ((width !=0) && (height != 0)) {
            // Rotating to 359 rather than 360 avoids the first frame and the last frame showing
            // the same angle on each repeat.
            rotateAnimation = new RotateAnimation(0, 359, width / 2, height / 2);
            rotateAnimation.setDuration(animationDuration);
            rotateAnimation.setInterpolator(animationInterpolator);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(animationRepeatMode);
            // Clears any running spin so each setter call restarts it instead of stacking
            // animations.
            clearAnimation();
            startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Rebuilds only the default ring or a ring with the wrong size; a drawable the caller set
        // is kept.
        if (progressDrawable == null || ((progressDrawable instanceof RingDrawable) &&
                ((RingDrawable) progressDrawable).sizeChanged(width, height))) {
            setImageDrawable(progressDrawable = new RingDrawable(width, height, DensityUtils.dp2px(getContext(), 4)));
        }
        // Restarts the spin with a pivot at the new centre.
        startSpin(width, height);
    }

    private int animationDuration;
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        // Each setter restarts the spin once a size is known, so the change takes effect right
        // away.
        startSpin(getWidth(), getHeight());
    }

    private Interpolator animationInterpolator;
    public void setAnimationInterpolator(Interpolator interpolator) {
        this.animationInterpolator = interpolator;
        startSpin(getWidth(), getHeight());
    }

    private int animationRepeatMode;
    public void setAnimationRepeatMode(int mode) {
        this.animationRepeatMode = mode;
        startSpin(getWidth(), getHeight());
    }

    private Drawable progressDrawable;
    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        setImageDrawable(drawable);
    }

    private RotateAnimation rotateAnimation;
    public void setRotateAnimation(RotateAnimation animation) {
        this.rotateAnimation = animation;
        // startSpin builds a new RotateAnimation when the size is non-zero, so the animation
        // passed in here is replaced.
        startSpin(getWidth(), getHeight());
    }
}
