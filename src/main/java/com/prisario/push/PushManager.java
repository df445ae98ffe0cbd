/*
 * Singleton that schedules local push notifications. start stores a config once, registers an
 * AppStateListener and seeds a timestamp. Each entry into the foreground records the current time
 * and replaces the pending WorkManager job with one delayed by the interval. PushWorker later
 * calls sendIfDue, which posts only once the interval has passed since the stored time and the app
 * state is 0. The timestamp lives in the "preference_push" store, which PushNotifier also uses to
 * remember its text choice.
 */
package com.prisario.push;

import android.app.Application;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.executor.ThreadPools;
import app.prefs.PreferenceStore;
import app.util.AppContext;
import app.util.Logger;

import java.util.concurrent.TimeUnit;

public class PushManager {
    private PushConfig config;
    private PreferenceStore preferences;

    // Volatile to ensure memory barrier and happens-before guarantee
    private static volatile PushManager instance;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * A zero stamp means nothing was recorded and counts as not due; with an interval of 86400000
     * and a stamp 25 hours old, the check passes.
     */
    private boolean isDue() {
        if (config == null) {
            return false;
        }
        long lastTime = getPreferences().getLong("preference_key_last_time", 0);
        if (lastTime == 0) {
            return false;
        }
        return System.currentTimeMillis() - lastTime >= config.getIntervalMillis();
    }

    private void saveLastSendTime() {
        getPreferences().putLong("preference_key_last_time", System.currentTimeMillis());
    }


    /**
     * Package-private and created lazily; PushNotifier reads and writes its text-selection keys
     * through this same store.
     */
    PreferenceStore getPreferences() {
        if (preferences == null) {
            preferences = new PreferenceStore("preference_push");
        }
        return preferences;
    }

    /**
     * Only the first call with a non-null config has any effect, because a null argument leaves
     * config null and later calls are ignored once it is set.
     */
    public void start(PushConfig pushConfig) {
        if (this.config == null) {
            this.config = pushConfig;
            if (pushConfig == null) {
                return;
            }
            // This changes the caller's config object itself, so later reads of the interval see
            // the one-day default.
            if (config.getIntervalMillis() <= 0) {
                config.setIntervalMillis(86400000L);
            }

            AppContext.getInstance().addAppStateListener(new AppStateListener());

            PreferenceStore preferenceStore = getPreferences();
            long lastSendTime = preferenceStore.getLong("preference_key_last_time", 0);
            // Seeds the stamp only on the very first start, so the interval is measured from now;
            // an existing stamp is kept.
            if (lastSendTime == 0) {
                preferenceStore.putLong("preference_key_last_time", System.currentTimeMillis());
            }

        }
    }

    /**
     * Every return to the foreground restarts the countdown, so a notification can follow only
     * after a full interval since the latest foreground entry.
     */
    void onEnterForeground() {
        saveLastSendTime();
        restartWork();
    }

    void onEnterBackground() {

    }

    /**
     * Runs on the single executor, and jobs carrying the tag are cancelled before the new one-time
     * request is queued with the interval as its initial delay.
     */
    void restartWork() {
        if (config == null) {
            return;
        }
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Application app = AppContext.getInstance().getApplication();
                if (app != null) {
                    if (Logger.debug) {
                        Log.e("PushManager", "restartWork delay:" + config.getIntervalMillis());
                    }
                    WorkManager.getInstance(app).cancelAllWorkByTag("PUSH_NOTIFICATION_WORK");

                    // Schedule new work
                    long intervalMillis = config.getIntervalMillis();
                    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushWorker.class);
                    builder.setInitialDelay(intervalMillis, TimeUnit.MILLISECONDS);
                    builder.addTag("PUSH_NOTIFICATION_WORK");

                    OneTimeWorkRequest workRequest = builder.build();
                    WorkManager.getInstance(app).enqueue(workRequest);
                }
            }
        });
    }

    /**
     * Returns without sending unless a config is set, the interval has elapsed and the app state
     * is 0, the state AppStateListener treats as background. The stamp is saved before sending, so
     * the next interval counts from this send.
     */
    public void sendIfDue() {
        if (Logger.debug) {
            Log.e("PushManager", "sendNotification:");
        }
        if (config == null) {
            return;
        }
        if (!isDue()) {
            return;
        }
        int appState = AppContext.getInstance().getAppState();
        if (appState != 0) {
            return;
        }

        saveLastSendTime();
        PushSender sender = config.getSender();
        if (sender == null) {
            sender = new PushNotifier();
        }
        sender.send(AppContext.getInstance().getApplication(), config);
    }


}
