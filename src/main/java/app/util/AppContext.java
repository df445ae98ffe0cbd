/*
 * Tracks the activity lifecycle through callbacks registered on the Application passed to
 * setApplication. Each callback adds +1 or -1 to the created, started or resumed count, then
 * dispatch sends an ActivityEvent snapshot to every ActivityListener. When the started count moves
 * between zero and nonzero, every AppStateCallback also hears the new state. Listeners live in
 * copy-on-write lists, so dispatch can iterate while others are added. The counts are plain ints,
 * changed only from the lifecycle callbacks, which Android delivers on the main thread.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the Application, counts the live activities and tells listeners of each lifecycle change
 * (event types 1..6: created, started, resumed, paused, stopped, destroyed) and of the app's
 * foreground (1) / background (0) state.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private final List<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private final List<AppStateCallback> appStateCallbacks = new CopyOnWriteArrayList<>();
    private Application application;
    private int createdCount;
    private int startedCount;
    private int resumedCount;
    private int appState;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public void setApplication(Application application) {
        // The same Application again returns early, so its callbacks are never registered twice.
        if (this.application == application) {
            return;
        }
        this.application = application;
        if (application != null) {
            // Counting starts only here: activities created before registration are not counted,
            // and getAppState stays 0 until the first start afterwards.
            application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(application));
        }
    }

    public int getAppState() {
        return appState;
    }

    public void addActivityListener(ActivityListener listener) {
        // contains uses equals, so a listener equal to one already held is not added.
        if (!activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public void addAppStateListener(AppStateCallback callback) {
        if (!appStateCallbacks.contains(callback)) {
            appStateCallbacks.add(callback);
        }
    }

    private void dispatch(Activity activity, int type) {
        // The event carries the counts after this change, e.g. the first activity's start gives a
        // started count of 1.
        ActivityEvent event = new ActivityEvent(activity, type, createdCount, startedCount, resumedCount);
        for (ActivityListener listener : activityListeners) {
            listener.onDispatchChanged(event);
        }
        // Foreground means any started activity. When B starts before A stops, the count goes 1,
        // 2, then 1, with no change sent. Only the stop that brings it to 0 sends 0. Resume and
        // pause never change the state.
        int state = startedCount > 0 ? 1 : 0;
        if (state != appState) {
            appState = state;
            for (AppStateCallback callback : appStateCallbacks) {
                callback.onStateChanged(state);
            }
        }
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private final Application owner;

        LifecycleCallbacks(Application owner) {
            this.owner = owner;
        }

        /**
         * created, started and resumed are deltas of +1, -1 or 0 for the three counts; type is the
         * event number passed on to listeners.
         */
        private void on(Activity activity, int type, int created, int started, int resumed) {
            // A replaced Application's callbacks stay registered with it; they count nothing.
            if (owner != application) {
                return;
            }
            createdCount += created;
            startedCount += started;
            resumedCount += resumed;
            dispatch(activity, type);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Type 1 with created +1; types 2 to 6 follow the same pattern below, and saving
            // instance state is neither counted nor sent.
            on(activity, 1, 1, 0, 0);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            on(activity, 2, 0, 1, 0);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            on(activity, 3, 0, 0, 1);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            on(activity, 4, 0, 0, -1);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            on(activity, 5, 0, -1, 0);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            on(activity, 6, -1, 0, 0);
        }
    }

    /**
     * One lifecycle change of one activity, with the live counts after it.
     */
    public static class ActivityEvent {
        private final Activity activity;
        /**
         * One of 1 to 6, as set by LifecycleCallbacks.
         */
        private final int type;
        private final int createdCount;
        private final int startedCount;
        private final int resumedCount;

        public ActivityEvent(Activity activity, int type, int createdCount, int startedCount, int resumedCount) {
            this.activity = activity;
            this.type = type;
            this.createdCount = createdCount;
            this.startedCount = startedCount;
            this.resumedCount = resumedCount;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getType() {
            return type;
        }

        public int getCreatedCount() {
            return createdCount;
        }

        public int getStartedCount() {
            return startedCount;
        }

        public int getResumedCount() {
            return resumedCount;
        }
    }

    public interface ActivityListener {
        /**
         * Called for every counted lifecycle change, before any app state callback of that same
         * change.
         */
        void onDispatchChanged(ActivityEvent event);
    }

    public interface AppStateCallback {
        /**
         * state is 1 when at least one activity is started and 0 when none is.
         */
        void onStateChanged(int state);
    }
}
