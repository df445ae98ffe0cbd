/*
 * Static entry points that forward rewarded-ad requests to AdManager on the UI thread of the
 * activity stored by setAppActivity; each does nothing while no activity is stored.
 */
package org.cocos2dx.javascript;

public class GameReward {

    private static AppActivity sAppActivity;


    /**
     * Passes the stored activity to AdManager.FC_reward_start; the other two calls take no
     * activity.
     */
    public static void SFC_reward_start() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.FC_reward_start(appActivity);
                }
            });
        }
    }

    public static void SFC_reward() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Any value the check returns is discarded, since the call runs later on the
                    // UI thread and this method is void.
                    AdManager.isRewardedAdLoaded(); // 检查广告是否加载
                }
            });
        }
    }

    public static void SFC_reward_status() {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AdManager.isRewardedAdLoaded_status(); // 检查广告是否加载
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
}
