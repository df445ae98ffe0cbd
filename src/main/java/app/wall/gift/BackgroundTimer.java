/*
 * Times how long no activity stays resumed, and opens the wall when that gap exceeds the stored
 * reopen interval and the ad config allows showing.
 */
package app.wall.gift;

import android.app.Activity;
import android.os.SystemClock;

import com.prisario.adv.prefs.AdPreferences;
import com.prisario.adv.request.AdConfig;
import app.util.AppContext.ActivityEvent;
import app.util.AppContext.ActivityListener;

/**
 * 后台监听
 */
public class BackgroundTimer implements ActivityListener {
    /**
     * Elapsed-realtime start of the current gap; zero means no gap is being timed.
     */
    private long backgroundStartMillis;

    public BackgroundTimer() {
    }


    @Override
    public void onDispatchChanged(ActivityEvent event) {
        // A null activity also fails this test, so such events are ignored.
        if (!(event.getActivity() instanceof Activity)) {
            return;
        }
        switch (event.getType()) {
            case 1:
            case 6:
                if (backgroundStartMillis == 0L) {
                    return;
                }
                backgroundStartMillis = 0L;
                break;
            case 2:
                // reopen the wall when the time spent in background exceeds the configured interval
                if (backgroundStartMillis > 0) {
                    // Example: a gap that starts at 1000 ms and ends at an event at 40000 ms lasts
                    // 39000 ms, which opens the wall if the interval is 30000 ms. Clearing the
                    // start first means one gap opens the wall at most once.
                    long bgTime = SystemClock.elapsedRealtime() - backgroundStartMillis;
                    backgroundStartMillis = 0L;
                    Activity activity = event.getActivity();
                    if (bgTime > AdPreferences.getReopenDialogInterval(activity) && AdConfig.getInstance().canShow(activity)) {
                        AppWall.getInstance().openWall(activity, null);
                    }
                }
                break;
            case 5:
                // remember the moment no activity is resumed any more
                if (event.getResumedCount() == 0) {
                    backgroundStartMillis = SystemClock.elapsedRealtime();
                } else if (backgroundStartMillis != 0L) {
                    backgroundStartMillis = 0L;
                }

                break;
            default:
                break;

        }
    }
}
