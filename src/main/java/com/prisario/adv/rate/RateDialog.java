/*
 * Shows a star-rating prompt, optionally with an ad bound into a stub. The static show dismisses
 * any earlier dialog, then builds one whose layout depends on dark and compact flags.
 * StarRatingView reports a 0-based star index through onRate. An index of 3 or more rates the app,
 * dismisses the dialog and reports true to the callback. A lower index records a low rating and
 * turns rating off but leaves the dialog open. Cancel dismisses the dialog and reports false. Show
 * and dismiss events go to AdConfig.
 */
package com.prisario.adv.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdController;
import com.prisario.adv.Drawables;
import com.prisario.adv.Ids;
import com.prisario.adv.Layouts;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.request.AdConfig;

import app.ads.strategy.RateStrategy;
import app.util.Logger;
import app.util.ScreenUtils;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.util.Debug;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, StarRatingView.OnRateListener, DialogInterface.OnShowListener {

    /**
     * The dialog last shown through show; dismissInstance, dismissForActivity and onDismiss clear
     * it.
     */
    private static RateDialog sInstance;
    private final boolean mDarkTheme;
    private final boolean mCompactLayout;
    private final RateResultListener mCallback;
    /**
     * Compared by identity in dismissForActivity.
     */
    private final Activity mActivity;
    private ImageView mToggleView;
    private StarRatingView mStarRating;

    public RateDialog(Activity activity, RateDialog.RateResultListener callback, boolean darkTheme, boolean compactLayout) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mCallback = callback;
        mActivity = activity;
        mDarkTheme = darkTheme;
        mCompactLayout = compactLayout;
        // Picks one of four layouts, for example dark and not compact gives rateDialogDark.
        setContentView(darkTheme ? compactLayout ? Layouts.rateDialogDarkCompact : Layouts.rateDialogDark : compactLayout ? Layouts.rateDialogCompact : Layouts.rateDialog);
        // With ads off in the AppWall settings, the stub stays empty and the dialog shows only the
        // rating part.
        if (AppWall.getInstance().getSettings().isAdEnabled()) {
            inflateAd();
        }
        // Takes the layout's star container and the theme flag, which selects the star drawable.
        mStarRating = new StarRatingView((ViewGroup) findViewById(Ids.rateStarContainer), this.mDarkTheme);
        mStarRating.setListener(this);
        mToggleView = (ImageView) findViewById(Ids.rateNoMoreCheck);
        // The "no more" toggle row is hidden and can't be clicked; the toggle then stays
        // unselected.
        findViewById(Ids.rateNoMoreLayout).setVisibility(View.GONE);
        findViewById(Ids.rateCancel).setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void dismissInstance() {
        try {
            if (sInstance != null) {
                sInstance.dismiss();
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        } finally {
            sInstance = null;
        }
    }

    /**
     * Acts only when the held dialog was built on this activity; if dismiss throws, sInstance
     * keeps the dialog.
     */
    public static void dismissForActivity(Activity activity) {
        try {
            if (sInstance == null || sInstance.mActivity != activity) {
                return;
            }
            sInstance.dismiss();
            sInstance = null;
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        }
    }

    /**
     * The ad is stored as the view's tag so onClick can tell the ad view apart and open that ad.
     */
    private void bindAd(AdItem ad, View view) {
        ImageView imageView = (ImageView) view.findViewById(Ids.rateAdIcon);
        TextView title = (TextView) view.findViewById(Ids.rateAdTitle);
        TextView description = (TextView) view.findViewById(Ids.rateAdDescription);
        FileCleaner.showImage(imageView, ad.getIcon());
        title.setText(ad.getTitle());
        description.setText(ad.getDetails());
        view.setTag(ad);
        view.setOnClickListener(this);
    }

    /**
     * Width comes from ScreenUtils.getScreenWidth with a factor of 0.9, and height wraps the
     * content; the background drawable follows the theme.
     */
    private void applyWindowStyle(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(getContext(), 0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0.0f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(mDarkTheme ? Drawables.rateDialogBackgroundDark : Drawables.rateDialogBackground);
    }

    /**
     * A ViewStub still has a parent only until it is inflated, so a stub with no parent means the
     * ad view already exists under rateAdView. With no ad or no view, the dialog goes without an
     * ad.
     */
    private void inflateAd() {
        AdItem ad = AppWall.getInstance().getDataSource().query(new RateStrategy(true));
        if (ad == null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(Ids.rateAdStub);
        View view;
        if (stub != null && stub.getParent() != null) {
            view = stub.inflate();
        } else {
            view = findViewById(Ids.rateAdView);
        }
        if (view == null) {
            return;
        }
        bindAd(ad, view);
    }

    /**
     * Dismisses a previous dialog before sInstance takes the new one.
     */
    public static void show(Activity activity, RateDialog.RateResultListener callback, boolean darkTheme, boolean compactLayout) {
        if (activity != null && !activity.isFinishing()) {
            dismissInstance();
            sInstance = new RateDialog(activity, callback, darkTheme, compactLayout);
            sInstance.show();
        }
    }

    @Override
    public void onRate(int score) {
        if (Debug.isEnabled()) {
            Log.i("RateDialog", "onRate index:" + score);
        }
        AdConfig.setShowRateDialog(false);
        Context context = getContext();
        // The low branch neither dismisses the dialog nor calls the callback.
        if (score < 3) {
            AdConfig.onRateLow();
            AdPreferences.setRateEnabled(context, false);
        } else {
            AdPreferences.setRateEnabled(context, true);
            AdConfig.onRateHigh();
            AdConfig.setShowRateDialog(false);
            AdController.getInstance().rateApp(context);
            dismissInstance();
            if (mCallback != null) {
                mCallback.onResult(true);
            }
        }
    }

    /**
     * The rateNoMoreLayout branch is never reached, since that row is hidden and has no listener,
     * so the toggle check on cancel always sees false.
     */
    public void onClick(View view) {
        if (Ids.rateNoMoreLayout == view.getId()) {
            mToggleView.setSelected(!mToggleView.isSelected());
        } else if (Ids.rateCancel == view.getId()) {
            dismissInstance();
            if (mToggleView.isSelected()) {
                AdPreferences.setRateEnabled(getContext(), false);
            }
            if (mCallback != null) {
                mCallback.onResult(false);
            }
        } else if (view.getTag() != null && view.getTag() instanceof AdItem) {
            AdItem tag = (AdItem) view.getTag();
            AppWall.getInstance().openAd(tag);
        }
    }

    public void onDismiss(DialogInterface dialogInterface) {
        AdConfig.notifyDialogDismissed();
        // A dialog replaced by a newer one leaves the newer one's reference.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public void onShow(DialogInterface dialogInterface) {
        AdConfig.notifyDialogShown();
    }

    public void show() {
        super.show();
        if (getWindow() != null) {
            applyWindowStyle(getWindow());
        }
    }

    /**
     * Receives true after a rating of index 3 or more and false after cancel.
     */
    public interface RateResultListener {
        void onResult(boolean confirmed);
    }

}
