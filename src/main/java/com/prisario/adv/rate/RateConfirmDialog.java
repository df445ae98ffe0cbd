/*
 * Shows an ad in a sheet anchored to the bottom of the screen before running a confirm action. The
 * static show asks the AppWall data source for an ad with a RateStrategy. If the feature is off,
 * the activity can't host a dialog or no ad comes back, it runs the action at once instead. Close
 * or the back key dismisses the sheet and then runs the action, while taps on the ad's views open
 * the ad. The shown dialog is held in sInstance, and show and dismiss events are reported to
 * AdConfig.
 */
package com.prisario.adv.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.Drawables;
import com.prisario.adv.Ids;
import com.prisario.adv.Layouts;
import com.prisario.adv.request.AdConfig;

import app.ads.strategy.RateStrategy;
import app.util.Logger;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.image.FileCleaner;

public class RateConfirmDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnShowListener {

    /**
     * Set by show and cleared by dismissInstance and by onDismiss.
     */
    private static RateConfirmDialog sInstance;
    private final Runnable mConfirmAction;
    private final AdItem mAd;

    /**
     * ad must be non-null, since its icon, title and details are read right away.
     */
    public RateConfirmDialog(Activity context, Runnable action, AdItem ad) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mConfirmAction = action;
        mAd = ad;
        setContentView(Layouts.rateConfirmDialog);
        // A touch outside would close it without the confirm action; Close and back run it.
        setCanceledOnTouchOutside(false);
        ImageView imageView = (ImageView) findViewById(Ids.rateConfirmIcon);
        TextView title = (TextView) findViewById(Ids.rateConfirmTitle);
        TextView desc = (TextView) findViewById(Ids.rateConfirmDescription);
        FileCleaner.showImage(imageView, mAd.getIcon());
        title.setText(mAd.getTitle());
        desc.setText(mAd.getDetails());
        imageView.setOnClickListener(this);
        title.setOnClickListener(this);
        desc.setOnClickListener(this);
        findViewById(Ids.rateConfirmAdButton).setOnClickListener(this);
        findViewById(Ids.rateConfirmAdLayout).setOnClickListener(this);
        findViewById(Ids.rateConfirmClose).setOnClickListener(this);
        setOnDismissListener(this);
        setOnKeyListener(this);
        setOnShowListener(this);
    }

    /**
     * The finally block clears sInstance even when dismiss throws.
     */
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
     * Makes the sheet full width and as tall as its content, pins it to the bottom and dims what
     * lies behind it by half. The transparent drawable is then replaced by the background
     * resource.
     */
    private void applyWindowStyle(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0.0f;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(Drawables.rateConfirmBackground);
    }

    /**
     * confirmAction may be null, and it runs at once on any of three paths: the feature is off,
     * the activity is null or finishing, or no ad is found.
     */
    public static void show(Activity activity, Runnable confirmAction) {
        boolean canShow = activity != null && !activity.isFinishing();
        if (AdConfig.isRateConfirmEnabled() && canShow) {
            AdItem ad = AppWall.getInstance().getDataSource().query(new RateStrategy(true));
            if (ad != null) {
                sInstance = new RateConfirmDialog(activity, confirmAction, ad);
                sInstance.show();
                return;
            }
        }
        if (confirmAction != null) {
            confirmAction.run();
        }
    }

    /**
     * Only Close dismisses and runs the action. Every other registered view (icon, title,
     * description, ad button, ad layout) opens the ad and leaves the dialog up.
     */
    public void onClick(View view) {
        if (Ids.rateConfirmClose == view.getId()) {
            dismissInstance();
            if (mConfirmAction != null) {
                mConfirmAction.run();
            }
        } else {
            AppWall.getInstance().openAd(mAd);
        }
    }

    /**
     * Clears whatever instance is held, whichever dialog is dismissed.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        AdConfig.notifyDialogDismissed();
        sInstance = null;
    }

    /**
     * Back is consumed on both key-down and key-up, so the dialog's default cancel never runs. The
     * action runs only on ACTION_UP, once per press. Other keys get default handling.
     */
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissInstance();
                if (mConfirmAction != null) {
                    mConfirmAction.run();
                }
            }
            return true;
        }
        return false;
    }

    public void onShow(DialogInterface dialogInterface) {
        AdConfig.notifyDialogShown();
    }

    /**
     * Window attributes are applied after super.show(), once the window is set up.
     */
    public void show() {
        super.show();
        if (getWindow() != null) {
            applyWindowStyle(getWindow());
        }
    }
}
