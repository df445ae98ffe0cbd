/*
 * Records a named analytics event through Umeng's MobclickAgent when an application object is
 * available, and also logs the event ID when debug logging is on.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import app.util.AppContext;
import app.util.Logger;

public class UMHelper {
    /**
     * 关于umeng常用的打点逻辑可以单独在这里封装。
     */
    public static int SFC_UM_point(String eventID){


        Application app = AppContext.getInstance().getApplication();
        // If no application object exists, the event is skipped with no error.
        if (app != null) {
            //友盟打点
            MobclickAgent.onEvent(app,eventID);
        }


        if(Logger.debug) {
            Log.e("121","UM POINT !" + eventID);
        }
        // Returns 2 in every case, whether or not the event was sent.
        return 2;

    }
}
