package app.wall.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.appwall.display.GiftDisplay;

import app.ads.strategy.DialogStrategy;
import app.executor.ThreadPools;
import app.gift.db.GiftClickUpdater;
import app.gift.db.GiftDbManager;
import app.util.AppContext;
import app.wall.gift.cache.GiftDispatcher;
import app.wall.gift.util.Debug;
import lib.base.util.ActivityUtils;

/**
 * The gift wall's entry point: its data source (gifts from the database and the gift server), the
 * gift dialog, and opening a gift in the market.
 */
public class AppWall {
    /**
     * Created on first use under the class lock in getInstance.
     */
    private static AppWall instance;
    private final Settings settings = new Settings();
    private GiftDataSource dataSource;
    private AdItem currentAd;

    public static synchronized AppWall getInstance() {
        if (instance == null) {
            instance = new AppWall();
        }
        return instance;
    }

    /**
     * Enables the data source, so the gifts load from the database and then from the server.
     * Calling it again changes nothing. The app's other gift start-up (AppInstalledListener as
     * an AppContext activity listener) is registered here too.
     */
    public synchronized void init() {
        // Only init sets this, and nothing sets it back to false.
        settings.adEnabled = true;
        getDataSource().setEnabled(true);
        AppContext.getInstance().addActivityListener(AppInstalledListener.instance);
    }

    /** The data source, created (still disabled, so it answers with no gifts) on first use. */
    public synchronized GiftDataSource getDataSource() {
        if (dataSource == null) {
            // The dispatcher through which GiftCallbacks are reached (ImagePreloader calls its
            // notifyCallbacks).
            dataSource = new GiftDataSource(new GiftDispatcher());
        }
        return dataSource;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Shows the gift dialog for the gift DialogStrategy picks (counting the show), nothing when
     * none is available; the posters of the gifts from it on are fetched for the next dialogs.
     */
    public void showGiftWall(Activity activity) {
        // When ActivityUtils.check fails nothing is queried, so no show is counted.
        if (!ActivityUtils.check(activity)) {
            return;
        }
        AdItem gift = getDataSource().query(new DialogStrategy(true));
        if (gift != null) {
            GiftDisplay.show(activity, gift);
            // Preloading starts only after a gift was found and its dialog shown.
            getDataSource().preloadNextPosters(gift, true);
        }
    }

    /** showGiftWall, when the filter (if any) allows the activity. */
    public void openWall(Activity activity, ActivityFilter filter) {
        // A null filter allows every activity.
        if (filter == null || filter.allowsActivity(activity)) {
            showGiftWall(activity);
        }
    }

    /** Opens the gift's market url and counts the click in the database. */
    public void openAd(final AdItem ad) {
        Context context = AppContext.getInstance().getContext();
        // Without a gift or an application context nothing is opened and no click is counted.
        if (ad == null || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
            // The application context is not an activity, so the market activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Debug.log("AppWall", e);
        }
        // The click is counted even when starting the market failed and was only logged.
        ad.setClicked(ad.getClicked() + 1);
        // The database write runs off the main thread; the in-memory count is already raised.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().updateGift(ad, new GiftClickUpdater());
            }
        });
    }

    /** The gift last tapped in a gift dialog, for the wall to start from. */
    public void setCurrentAd(AdItem ad) {
        currentAd = ad;
    }

    public static class Settings {
        private boolean adEnabled;

        /** True once the wall is started (init): gifts may then be shown beside other content. */
        public boolean isAdEnabled() {
            return adEnabled;
        }
    }
}
