/*
 * Static entry points for the game's rating, exit, gift-wall, welcome-ad and store-page actions.
 * Most post work to the UI thread of the activity stored by setAppActivity and do nothing while it
 * is null, but the AdManager calls inside them receive AdManager.getActivity() rather than the
 * stored activity. SFC_canjudge runs on the calling thread and needs no stored activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.wall.gift.AppWall;

public class GameScreen {

    private static AppActivity sAppActivity;

    /**
     * Maps the dialog check to 1 when AdManager.canShowRateDialog allows the dialog and to 2
     * otherwise; the value is also kept in the static cans.
     */
    public static int SFC_canjudge() {
        if (AdManager.canShowRateDialog(AdManager.getActivity())){
            cans = 1;
        }else {
            cans = 2;
        }
        Log.e("SFC_canjudge", "aaa: "+cans);
        return cans;
    }

    public static void SFC_exit() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // System.exit(0) runs only from the callback given to showExitInterstitialAd,
                    // so the process ends only when AdManager invokes it.
                    AdManager.showExitInterstitialAd(AdManager.getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }); //  展示退出广告，之后退出程序
                }
            });
        }
    }

    public static void SFC_gift_wall() {
        Log.e("2", "SFC_gift_wall: ");
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AppWall.getInstance().showGiftWall(AdManager.getActivity());
                }
            });
        }
    }

    /**
     * stars is passed unchanged to AdManager.doRateOperation; it is logged both before and after
     * the hop to the UI thread.
     */
    public static void SFC_judge(final int stars) {
        Log.e("SFC_judge", "bbb: "+stars);
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Log.e("SFC_judge", "ccc: "+stars);
                    AdManager.doRateOperation(AdManager.getActivity(), stars);
                }
            });
        }
    }

    public static void SFC_rateus() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    launchAppDetail();
                }
            });
        }
    }

    public static void SFC_welcome() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.showFeatureInterstitialAd(AdManager.getActivity()); //  展示开屏广告
                }
            });
        }
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    /**
     * Opens the store page with a market: URI built from this app's package name; a failure to
     * launch, such as when no app handles that scheme, is printed rather than thrown.
     */
    public static void launchAppDetail() {
        AppActivity appActivity = getAppActivity();
        try {
            Uri uri = Uri.parse("market://details?id=" + appActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppActivity(AppActivity appActivity) {
        sAppActivity = appActivity;
    }

    private static int cans;
}
