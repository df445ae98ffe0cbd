package com.prisario.adv.request;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.agent.Showable;
import com.prisario.adv.prefs.AdPreferences;

import lib.base.util.ActivityUtils;

/**
 * The run's ad state: the request every load uses, whether the entry and exit ads were shown,
 * whether the user left for a banner or native ad, the rating state, and the gate (canShow) for an app-open ad or
 * a gift over an activity the user comes back to.
 */
public class AdConfig implements Showable {
    private static final int RATE_NONE = 0;
    private static final int RATE_LOW = 1;
    private static final int RATE_HIGH = 2;
    private static final AdConfig INSTANCE = new AdConfig();
    /**
     * One request object, built once and shared by every load.
     */
    private static final AdRequest adRequest = new AdRequest();
    /**
     * All state below is static, lives only for the process and is reset by a restart.
     */
    private static boolean enterShown;
    private static boolean exitShown;
    private static boolean showRateDialog = true;
    private static int rating = RATE_NONE;
    private static int dialogCount;
    private static boolean leftForAd;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public static AdRequest getAdRequest() {
        return adRequest;
    }

    public static boolean isEnterShown() {
        return enterShown;
    }

    public static void setEnterShown(boolean shown) {
        enterShown = shown;
    }

    /** The entry (welcome) step was reached: counted as one app open. */
    public static void onEnterShow(Activity activity) {
        AdPreferences.setAppOpenCount(activity, AdPreferences.getAppOpenCount(activity) + 1);
    }

    public static boolean isExitShown() {
        return exitShown;
    }

    public static void setExitShown(boolean shown) {
        exitShown = shown;
    }

    /**
     * An ad of this type (AdAgent type numbers) opened. For a banner (1, 3) or native ad (4) that
     * is a click that takes the user out of the app; a full-screen ad opens over it instead.
     */
    public static void recordOpened(int type) {
        // Any other type, such as 2, leaves the flag as it is.
        if (type == 1 || type == 3 || type == 4) {
            leftForAd = true;
        }
    }

    /** An ad of this type was asked to show; nothing reads it. */
    public static void recordShown(int type) {
    }

    /** An activity of the app is in front again. */
    public static void onResume() {
        // Clears the flag set by recordOpened.
        leftForAd = false;
    }

    /** Time away (ms) after which a returning activity gets an app-open ad. */
    public static long getShowInterval() {
        // The default 30000 ms is 30 seconds. A value that is not a whole number throws
        // NumberFormatException.
        return Long.parseLong(RequestBuilder.getSetting("app_open_interval", "30000"));
    }

    public static Showable getShowable() {
        return INSTANCE;
    }

    /**
     * False over an unusable activity, while one of the rate dialogs shows, and when the user
     * comes back from a banner or native ad clicked since the app was last resumed.
     */
    @Override
    public boolean canShow(Activity activity) {
        // dialogCount is the number of rate dialogs open now, and any open one blocks the ad.
        return ActivityUtils.check(activity) && dialogCount == 0 && !leftForAd;
    }

    /** The rate dialog may be offered while no rating was given this run and it was not turned off. */
    public static boolean isRateAllowed() {
        // A low rating blocks the offer just as a high one does.
        return showRateDialog && rating == RATE_NONE;
    }

    public static void setShowRateDialog(boolean show) {
        showRateDialog = show;
    }

    public static void onRateHigh() {
        rating = RATE_HIGH;
    }

    public static void onRateLow() {
        rating = RATE_LOW;
    }

    public static boolean isRateConfirmEnabled() {
        // Only "true", in any case, turns it on; a missing key counts as on and any other value as
        // off.
        return Boolean.parseBoolean(RequestBuilder.getSetting("rate_confirm_enabled", "true"));
    }

    public static void notifyDialogShown() {
        // Each call must be matched by one notifyDialogDismissed, or canShow stays false for the
        // rest of the run.
        dialogCount++;
    }

    public static void notifyDialogDismissed() {
        // Floored at zero: a negative count would reach 0 on the next show and let canShow pass
        // while that dialog is still open.
        if (dialogCount > 0) {
            dialogCount--;
        }
    }
}
