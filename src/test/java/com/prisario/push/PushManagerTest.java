/*
 * Tests PushManager's scheduling and PushNotifier's text choice. The first test starts PushManager
 * with a 200 ms interval and shows that nothing is posted while an activity is in the foreground.
 * Once the activity stops, one notification appears after exactly one interval, with the
 * configured title, text, icon and a content intent opening the launcher activity. After it is
 * cancelled, another interval posts again. The second test sends through PushNotifier directly and
 * reads back which text index each send used. Work moves between the ThreadPools single executor
 * and the paused main looper, so every time step drains both.
 */
package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import app.executor.ThreadPools;
import app.util.AppContext;
import app.util.TestState;
import color.water.sort.stack.puzzle.R;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    // PushManager compares System.currentTimeMillis(), which the paused looper does not move: the
    // interval is short and the test also really waits it out.
    private static final long INTERVAL = 200L;
    /**
     * Every post under test is looked up by this id; a post with the same id replaces the earlier
     * one, which is why the count stays at 1.
     */
    private static final int NOTIFICATION_ID = 963852;
    private static final String LAUNCHER = "org.cocos2dx.javascript.AppActivity";

    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons outlive a test in the shared sandbox: a fresh PushManager, and no counts or
        // listeners left in AppContext by earlier tests.
        TestState.set(PushManager.class, null, "instance", null);
        TestState.resetAppContext();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void postsOnlyInBackgroundAfterTheIntervalAndSchedulesAgain() throws Exception {
        PushManager.getInstance().start(new PushConfig().setTitleRes(R.string.push_title)
                .setTextResIds(new int[]{R.string.push_text_1}).setSmallIconRes(R.drawable.push_icon)
                .setIntervalMillis(INTERVAL));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        // start hands its scheduling to the single executor, so draining it first makes sure the
        // first check is queued on the looper before time is moved.
        drainExecutor();

        Thread.sleep(INTERVAL);
        idleFor(INTERVAL); // the worker runs while the app is in the foreground
        // Both clocks are past the interval here, yet the foreground activity keeps the count at
        // zero.
        assertEquals(0, notifications.size());

        activity.stop();
        // The background post is due exactly one interval after the foreground run: at 199 ms
        // nothing is posted, and at the 200th ms one notification is.
        idleFor(INTERVAL - 1);
        assertEquals(0, notifications.size());
        idleFor(1);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(NOTIFICATION_ID);
        assertEquals("Water Sort Puzzle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("\u2764 Your tubes miss you! Come back and sort some colours.",
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.push_icon, notification.getSmallIcon().getResId());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LAUNCHER, open.getComponent().getClassName());

        // Cancelling empties the shadow's list, so the single notification counted after the next
        // interval is a new post.
        manager.cancelAll();
        // A real wait as well, because the interval is also compared against wall-clock time.
        Thread.sleep(INTERVAL);
        idleFor(INTERVAL);
        assertEquals(1, notifications.size());
    }

    @Test
    public void randomModeUsesEveryTextBeforeRepeatingOtherModesCycle() {
        int[] texts = {R.string.push_text_1, R.string.push_text_2, R.string.push_text_3};
        PushConfig random = new PushConfig().setTextResIds(texts).setMode(1);
        for (int round = 0; round < 2; round++) {
            HashSet<Integer> picked = new HashSet<>();
            for (int i = 0; i < texts.length; i++) {
                picked.add(sendAndGetIndex(random));
            }
            // Each round of three sends must give three distinct indices, so random mode uses
            // every text before repeating, and the second round shows it starts over.
            assertEquals(texts.length, picked.size());
        }

        PushConfig cycle = new PushConfig().setTextResIds(texts).setMode(0);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            order.add(sendAndGetIndex(cycle));
        }
        // Mode 0 walks the texts in order and wraps: five sends give 0, 1, 2, 0, 1.
        assertEquals(List.of(0, 1, 2, 0, 1), order);
    }

    /**
     * Sends once and returns the index PushNotifier saved in the content intent under
     * "PUSH_NOTIFICATION_DATA"; -1 means the extra was absent.
     */
    private int sendAndGetIndex(PushConfig config) {
        new PushNotifier().send(app, config);
        Notification notification = notifications.getNotification(NOTIFICATION_ID);
        return shadowOf(notification.contentIntent).getSavedIntent()
                .getIntExtra("PUSH_NOTIFICATION_DATA", -1);
    }

    /** Lets the single executor finish its scheduling, then runs what is due on the main looper. */
    private void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPools.getSingleExecutor().execute(done::countDown);
        // The five-second bound turns a stuck executor into a test failure instead of a hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs the main-looper tasks that are now due, including any the executor posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances looper time, then settles the executor and anything it posted back, so one call
     * covers a full round trip between the two schedulers.
     */
    private void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        drainExecutor();
    }
}
