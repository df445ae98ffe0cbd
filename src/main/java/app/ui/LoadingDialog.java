/*
 * Builds and shows a loading dialog whose content is a panel holding a spinning SpinnerView and,
 * when a message is set, a white text line below it. showDialog looks in BaseDialog's openDialogs
 * under config.getKey(activity) and shows the dialog found there again, creating a new
 * LoadingDialog only when none is found. createContentView builds every view from the Config
 * fields, and Config.createDefault fills those fields with starting sizes, colours and animation
 * settings.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {
    private LoadingDialog.Config config;

    public LoadingDialog(Context context, Config params) {
        super(context, params);
    }

    public static void showDialog(Activity activity, Config config) {
        // A finishing activity gets no dialog; the call returns without showing anything.
        if (activity.isFinishing()) {
            return;
        }
        BaseDialog baseDialog = openDialogs.get(config.getKey(activity));
        if (baseDialog == null) {
            baseDialog = new LoadingDialog(activity, config);
        }
        baseDialog.show();
    }

    @Override
    protected View createContentView(Context context, BaseDialog.Params params) {
        // The cast needs the constructor's params to be a LoadingDialog.Config; any other Params
        // type throws ClassCastException here.
        config = (Config) params;
        if (!config.modal) {
            // When not modal, touches outside the dialog window go on to the windows behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        FrameLayout.LayoutParams layoutParams;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundDrawable(config.background);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The four padding sides come from base fields animationStyle, gravity, themeResId and
        // maxHeight as left, top, right and bottom; createDefault sets each to 12dp.
        contentLayout.setPadding(config.animationStyle, config.gravity, config.themeResId, config.maxHeight);
        SpinnerView spinnerView = new SpinnerView(context);
        spinnerView.setAnimationDuration(config.animationDuration);
        spinnerView.setAnimationInterpolator(config.interpolator);
        spinnerView.setAnimationRepeatMode(config.repeatMode);
        spinnerView.setProgressDrawable(config.progressDrawable);
        // A size-by-size square; by default 56dp, the value that also sets a third of the dialog
        // width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(config.size, config.size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(spinnerView, lp);
        if (config.message != null) {
            TextView textView = new TextView(context);
            // Set in raw pixels, so textSize must already be a pixel value.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            textView.setText(config.message);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // Gap between the spinner and the message.
            lp.topMargin = config.messageTopMargin;
            contentLayout.addView(textView, lp);
        }
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(contentLayout, layoutParams);
        return frameLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public static class Config extends BaseDialog.Params {
        public int size;
        public int repeatMode;
        public float textSize;
        public String message;
        public boolean modal;
        public int animationDuration;
        public int messageTopMargin;
        public Interpolator interpolator;
        public Drawable progressDrawable;

        public static Config createDefault(Context context) {
            Config result = new Config();
            // size gets 56dp in pixels and width three times that, so the panel is three spinners
            // wide while its height wraps the content.
            result.width = result.size = DensityUtils.dp2px(context, 56);
            result.width *= 3;
            result.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 8));
            // Black at alpha 0x40, about 25% opacity, behind the 8dp rounded corners.
            gradientDrawable.setColor(0x40000000);
            result.background = gradientDrawable;
            result.modal = true;
            result.textSize = DensityUtils.sp(context, 18);
            // One 12dp value serves all four paddings and the message top margin.
            result.animationStyle = result.themeResId = result.gravity = result.maxHeight =
                    result.messageTopMargin = DensityUtils.dp2px(context, 12);
            result.animationDuration = 800;
            result.interpolator = new AccelerateDecelerateInterpolator();
            // RESTART jumps back to 0 degrees after each turn instead of reversing.
            result.repeatMode = RotateAnimation.RESTART;
            result.cancelable = false;
            result.canceledOnTouchOutside = false;
            return result;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + messageTopMargin;
            result = prime * result + size;
            result = prime * result + Float.floatToIntBits(textSize);
            return result;
        }
    }
}
