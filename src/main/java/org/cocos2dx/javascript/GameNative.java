/*
 * Inflates a native-ad container layout, attaches it hidden at the bottom of the activity's
 * content frame, and lets static calls show or hide it or report whether it holds ads. The
 * constructor sets the static mNativeview and ctn that those calls read, so it must run first.
 * Show and hide also post through the activity given to setAppActivity and are skipped while it is
 * null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import color.water.sort.stack.puzzle.R;

import com.prisario.adv.NativeAdsContainer;

public class GameNative {

    private static AppActivity sAppActivity;

    public GameNative(Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent, so the layout's root params are replaced by the ones given
        // to addView below.
        View nativeView = layoutInflater.inflate(R.layout.layout_native_ad_container, null);
        mFrameLayout = activity.findViewById(android.R.id.content);
        ctn = nativeView.findViewById(R.id.native_ads_container);
        mNativeview = nativeView;
        // 添加到最底部
        FrameLayout.LayoutParams nativeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nativeLayoutParams.gravity = Gravity.BOTTOM;
        mFrameLayout.addView(mNativeview, nativeLayoutParams);
        // 隐藏掉
        mNativeview.setVisibility(View.GONE);
    }


    public static void SFC_native_hide() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mNativeview.setVisibility(View.GONE); // 隐藏广告
                }
            });
        }
    }

    public static void SFC_native_open() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mNativeview.setVisibility(View.VISIBLE); // 显示广告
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
     * Answers "yes" or "no" from ctn.hasAds and caches the result in hasNativeAds; unlike show and
     * hide, it runs on the calling thread and needs no registered activity.
     */
    public static String SFC_return_ad_status() {
        hasNativeAds = ctn.hasAds();
        if (hasNativeAds) {
            return "yes";
        } else {
            return "no";
        }
    }

    public static View mNativeview;

    public static NativeAdsContainer ctn;

    protected FrameLayout mFrameLayout = null;

    public static boolean hasNativeAds;

}
