/*
 * Places the ad manager's banner view at the bottom of the activity's content frame and toggles
 * its visibility from static entry points. The constructor must run before SFC_banner_hide or
 * SFC_banner_show, since both use the static mBannerView that it sets. setAppActivity must also
 * have been called, or those calls do nothing. Visibility changes are posted to the UI thread
 * through the stored activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ViewBackgroundUtils;

public class GameBanner {

    private static AppActivity sAppActivity;

    public GameBanner(Activity activity) {
        //广告
        FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        // 添加到最底部
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM;
        mBannerView = AdManager.getBannerAdView(); // 广告容器
        frameLayout.addView(mBannerView, bannerLayoutParams);
        // 隐藏掉
        mBannerView.setVisibility(View.GONE);
    }

    public static void SFC_banner_hide() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ViewBackgroundUtils.setHidden(mBannerView,true); // 隐藏广告
                }
            });
        }
    }

    public static void SFC_banner_show() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ViewBackgroundUtils.setHidden(mBannerView,false); //  开启广告
                }
            });
        }
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public static void setAppActivity(AppActivity appActivity) {
        sAppActivity = appActivity;
    }

    /**
     * Shared by all instances; each construction replaces it with the newly fetched banner view.
     */
    public static View mBannerView;
}
