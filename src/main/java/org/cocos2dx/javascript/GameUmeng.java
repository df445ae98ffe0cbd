/*
 * Reports level progress and custom events to Umeng analytics, posting each call to the UI thread
 * of the activity stored by setAppActivity and skipping it while none is stored. Level calls turn
 * the number into a name made of "Level" plus the number, so level 3 is reported as "Level3".
 * Start, finish and fail for the same level share that name.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class GameUmeng {

    private static AppActivity sAppActivity;

    /**
     * level is captured by the runnable unchanged, so zero or negative values pass through as
     * names like "Level0" or "Level-1".
     */
    public static void SFC_start_level(int level) {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    String go = "Level" + level;
                    Log.e("1332", "go=" + go);
                    UMGameAgent.startLevel(go);
                }
            });
        }
    }

    public static void SFC_finish_level(int level) {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    String go = "Level" + level;
                    UMGameAgent.finishLevel(go);
                }
            });
        }
    }

    public static void SFC_fail_level(int level) {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    String go = "Level" + level;
                    UMGameAgent.failLevel(go);
                }
            });
        }
    }

    /**
     * value is the event id itself; SFC_point_count sends an extra label alongside the id.
     */
    public static void SFC_point(final String value) {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // 统计自定义事件
                    MobclickAgent.onEvent(appActivity, value);
                }
            });
        }
    }

    /**
     * The label is passed as given, with no check for null or empty values.
     */
    public static void SFC_point_count(final String eventId, final String label) {
        final AppActivity appActivity = getAppActivity();
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // 统计自定义事件
                    MobclickAgent.onEvent(appActivity, eventId, label);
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
