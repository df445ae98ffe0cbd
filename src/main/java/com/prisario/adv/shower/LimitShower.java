/*
 * A frequency-limited DefaultShower. A static counter shared by all instances counts requests
 * skipped since an ad was last used or opened, and an ad is allowed once the counter reaches the
 * page's limit. The limit comes from AdPreferences.getInterval, which gets maxCount as its last
 * argument: 5 for the "main" page and 3 otherwise.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.AdController;
import com.prisario.adv.agent.InterstitialAdAgent;
import com.prisario.adv.prefs.AdPreferences;

import app.util.Logger;
import app.util.ToastUtils;

public class LimitShower extends DefaultShower {
    private String placement;
    private String pageName;
    private int maxCount;
    /**
     * -1 until first set; onUsed and onOpened reset it to 0.
     */
    private static int intervalCount = -1;
    public static boolean debug;
    private boolean enabled = true;

    public LimitShower(Activity activity, String placement, String pageName) {
        super(activity);
        this.placement = placement;
        this.pageName = pageName;
        this.maxCount = "main".equals(pageName) ? 5 : 3;
    }

    public static int getIntervalCount() {
        return intervalCount;
    }

    private int getMaxCount() {
        return AdPreferences.getInterval(activity, placement, pageName, maxCount);
    }

    public static void setIntervalCount(int count) {
        intervalCount = count;
    }

    public LimitShower setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public LimitShower setOnClose(Runnable action) {
        super.setCloseAction(action);
        return this;
    }

    public LimitShower withGiftEnabled(boolean enabled) {
        super.setGiftEnabled(enabled);
        return this;
    }

    @Override
    public void onUsed() {
        super.onUsed();
        setIntervalCount(0);
    }

    @Override
    public void onOpened() {
        super.onOpened();
        setIntervalCount(0);
    }

    @Override
    public boolean canShow() {
        if (Logger.debug) {
            Log.v("LimitShower", "sIntervalCount:" + intervalCount + " max:" + getMaxCount());
        }
        // && binds tighter than ||, so an ad is due when the counter is unset and this is not the
        // first launch, or when the counter has reached the limit.
        return enabled && (intervalCount < 0 && !AdController.getInstance().isFirstLaunch() || intervalCount >= getMaxCount());
    }

    @Override
    public void show(InterstitialAdAgent agent, boolean fallback) {
        boolean showAdv;
        if (enabled) {
            // Same test as canShow. With a limit of 3, the counter is 0 after an ad; the next
            // three requests raise it to 1, 2 and 3, and the fourth sees 3 >= 3 and shows.
            showAdv = intervalCount < 0 && !AdController.getInstance().isFirstLaunch() || intervalCount >= getMaxCount();
        } else {
            showAdv = fallback;
        }
        if (!showAdv) {
            // max(0, ...) turns an unset -1 into 1 rather than 0.
            setIntervalCount(Math.max(0, intervalCount) + 1);
        }
        if (debug) {
            ToastUtils.showText(activity, "间隔次数:" + intervalCount + (showAdv ? "应该展示广告" : "不展示广告"));
        }
        // showAdv becomes DefaultShower's fallback flag, so a non-null agent is shown regardless,
        // and the decision gates only the gift fallback when agent is null.
        super.show(agent, showAdv);
    }
}
