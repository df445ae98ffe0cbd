/*
 * Watches the combined created-plus-started activity count and acts when it crosses zero. When the
 * count rises from zero, it asks the data source for an update, registers a receiver for package
 * add and remove broadcasts, and, after the first rise, also rechecks install flags. When the
 * count falls back to zero, the receiver is unregistered. Every event is first forwarded to a
 * background timer.
 */
package app.wall.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.wall.gift.util.Debug;
import app.util.AppContext.ActivityEvent;
import app.util.AppContext.ActivityListener;

public class AppInstalledListener implements ActivityListener {
    public static final AppInstalledListener instance = new AppInstalledListener();
    /**
     * Receives every event before the count logic runs, so background timing works whether or not
     * the count crosses zero.
     */
    private final BackgroundTimer activityListener = new BackgroundTimer();
    /**
     * Cleared on the first rise from zero, so the install recheck runs only on later returns, when
     * broadcasts may have been missed while no receiver was registered.
     */
    private boolean firstCheck = true;
    private Context context;
    private InstallReceiver receiver;
    /**
     * Last seen sum; zero means no receiver is currently registered.
     */
    private int activityCount;

    private AppInstalledListener() {
    }

    @Override
    public void onDispatchChanged(ActivityEvent event) {
        activityListener.onDispatchChanged(event);
        int count = event.getCreatedCount() + event.getStartedCount();
        if (activityCount != count) {
            if (activityCount == 0 && count > 0) {
                if (Debug.isEnabled()) Log.e("AppInstalledListener", "checkUpdate");
                GiftDataSource dataSource = AppWall.getInstance().getDataSource();
                dataSource.checkUpdate();
                if (receiver == null) {
                    receiver = new InstallReceiver();
                }
                if (context == null) {
                    context = event.getActivity().getApplicationContext();
                }
                IntentFilter filter = new IntentFilter();
                filter.addDataScheme("package");
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                context.registerReceiver(receiver, filter);
                if (firstCheck) {
                    firstCheck = false;
                } else {
                    dataSource.checkInstallState();
                }
                if (Debug.isEnabled()) Log.e("AppInstalledListener", "registerReceiver");
            } else if (activityCount > 0 && count == 0) {
                if (receiver != null && context != null) {
                    context.unregisterReceiver(receiver);
                    if (Debug.isEnabled()) Log.e("AppInstalledListener", "unregisterReceiver");
                }
            }
            activityCount = count;
        }
    }

    private static class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String dataString = intent.getDataString();
            if (dataString == null) {
                return;
            }
            // Strips the eight-character scheme prefix, so "package:a.b" yields "a.b".
            if (dataString.startsWith("package:")) {
                dataString = dataString.substring(8);
            }
            // Any action other than the add action, including removal, is reported as not
            // installed.
            boolean install = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            AppWall.getInstance().getDataSource().onInstallStateChanged(dataString, install);
        }
    }
}
