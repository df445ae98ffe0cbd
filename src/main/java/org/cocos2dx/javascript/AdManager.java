package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;

import com.prisario.adv.AdController;
import com.prisario.adv.BannerContainer;
import com.prisario.adv.agent.AdAgent;
import com.prisario.adv.agent.RewardAdAgent;
import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.reward.DefaultRewardShower;
import com.prisario.adv.shower.ExitShower;
import com.prisario.adv.shower.FallbackShower;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's way to the ad library: banner view, rewarded, welcome and exit ads, and rating.
 */
public class AdManager {
    /**
     * Placement names, used as group names in ad_placements.properties.
     */
    static final String BANNER = "banner";
    static final String INTERSTITIAL = "interstitial";
    static final String NATIVE = "native";
    static final String REWARD = "reward";

    /**
     * Set by init. getBannerAdView uses it, so it must not be called before init.
     */
    private static Activity activity;

    static void init(Activity appActivity) {
        activity = appActivity;
        // BANNER is not passed here; each banner container loads it itself.
        AdController.getInstance().init(appActivity, INTERSTITIAL, REWARD, NATIVE, AdController.APP_OPEN);
    }

    public static Activity getActivity() {
        return activity;
    }

    /** A new banner container showing the banner placement's ad once it loads. */
    public static View getBannerAdView() {
        BannerContainer container = new BannerContainer(activity);
        container.load(BANNER);
        return container;
    }

    /** Shows the loaded rewarded ad; the game hears the reward state when it closes, or 0 at once. */
    public static void FC_reward_start(Activity activity) {
        // Anything taken that is not a RewardAdAgent is passed on as null.
        AdAgent agent = AdController.getInstance().getCacheManager().take(REWARD, true, true);
        new DefaultRewardShower(activity)
                .setCallback(state -> toGame("GameReward.onReward(" + state + ")"))
                .showRewardedAd(agent instanceof RewardAdAgent ? (RewardAdAgent) agent : null);
    }

    /** Tells the game whether a rewarded ad is ready, and starts a load when none is. */
    public static boolean isRewardedAdLoaded() {
        boolean loaded = rewardLoaded();
        if (!loaded) {
            // A load starts only when none is ready. The game is still told false on this call.
            AdController.getInstance().getCacheManager().preload(REWARD);
        }
        // The game hears the answer by script as well as by the return value.
        toGame("GameReward.onRewardLoaded(" + loaded + ")");
        return loaded;
    }

    /** Tells the game whether a rewarded ad is ready. */
    public static boolean isRewardedAdLoaded_status() {
        boolean loaded = rewardLoaded();
        // Unlike isRewardedAdLoaded, this never starts a load.
        toGame("GameReward.onRewardStatus(" + loaded + ")");
        return loaded;
    }

    private static boolean rewardLoaded() {
        return AdController.getInstance().getCacheManager().getStatus(REWARD) == AdAgent.STATE_LOADED;
    }

    public static boolean canShowRateDialog(Activity activity) {
        // Needs both this run's rating state and the saved setting to allow the dialog.
        return activity != null && AdConfig.isRateAllowed() && AdPreferences.isRateEnabled(activity);
    }

    /**
     * The stars the player gave in the game's own rating: four or five open the market page, one
     * to three stop the prompts.
     */
    public static void doRateOperation(Activity activity, int stars) {
        // Any rating stops the dialog for the rest of the run.
        AdConfig.setShowRateDialog(false);
        // Example: 4 or 5 stars count as high; 3 or fewer, including 0 or less, count as low.
        if (stars >= 4) {
            AdPreferences.setRateEnabled(activity, true);
            AdConfig.onRateHigh();
            AdController.getInstance().rateApp(activity);
        } else {
            AdConfig.onRateLow();
            AdPreferences.setRateEnabled(activity, false);
        }
    }

    /** The entry interstitial, once per run. */
    public static void showFeatureInterstitialAd(Activity activity) {
        AdController.getInstance().showInterstitial(INTERSTITIAL, new FallbackShower(activity));
    }

    /** The exit flow (rate dialog, ad or rate confirm), then onComplete. */
    public static void showExitInterstitialAd(Activity activity, Runnable onComplete) {
        AdController.getInstance().showInterstitial(INTERSTITIAL, new ExitShower(activity).setOnComplete(onComplete));
    }

    static void toGame(String script) {
        // The script runs exactly as given; no value built into it is escaped.
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
