package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.StandIn;
import com.google.android.gms.games.Games;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import giftserver.GiftServer;

/**
 * The start: runs the app in Robolectric as a phone starts it, with the gift server stand-in
 * serving -Dstart.folder, then plays the engine's part with the steps in -Dstart.steps (separated
 * by spaces): a bridge call Class.method[:arg,...], wait:ms, background, foreground, back,
 * tap:text[#n]. After each step it prints what the app did; at the end it writes screen.png into
 * -Dstart.out. It asserts nothing; its name keeps it out of the test run. The app's own packages
 * are instrumented, so the clock they read moves with wait: as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.", "com.prisario."})
public class AppStart {
    // Each seen field counts how much of a growing record report has already printed, so every
    // step shows only what is new.
    private final List<Object> seenDialogs = new ArrayList<>();
    private int seenToasts;
    private int seenNotifications;
    private int seenMessages;
    private int seenEvents;
    private int seenShows;
    private Map<String, List<Long>> seenScores = Map.of();

    @Test
    public void start() throws Exception {
        GiftServer server = new GiftServer(new File(System.getProperty("start.folder", "example/giftdata")), GiftServer.PORT);
        server.start();
        // From here a System.exit anywhere in the app throws ExitException instead of ending the
        // JVM; the finally removes the trap before stopping the server.
        System.setSecurityManager(new ExitTrap());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
            report("start", null);
            for (String step : System.getProperty("start.steps", "").trim().split("\\s+")) {
                // A blank start.steps splits to a single empty string, which is skipped here.
                if (step.isEmpty()) {
                    continue;
                }
                Object result = null;
                try {
                    if (step.startsWith("wait:")) {
                        // Moves the main looper's clock forward by the given milliseconds and runs
                        // what falls due; a non-number throws NumberFormatException and ends the
                        // whole run.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
                    } else if (step.equals("background")) {
                        controller.pause().stop();
                    } else if (step.equals("foreground")) {
                        controller.restart().resume();
                    } else if (step.equals("back")) {
                        // The user leaves the screen the app started for a result: it answers
                        // RESULT_CANCELED, as on a phone.
                        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
                        if (started != null) {
                            shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
                            result = "RESULT_CANCELED to " + started.intent.getAction();
                        }
                    } else if (step.startsWith("tap:")) {
                        result = tap(controller.get(), step.substring(4));
                    } else if (step.contains(".setTestPurchasesAllowed")) {
                        // Only a test's own call may let a purchase through the billing stand-in.
                        result = "refused";
                    } else {
                        result = call(step);
                    }
                } catch (ExitException e) {
                    result = "the app ended (System.exit(" + e.status + "))";
                }
                report(step, result);
            }
            screenshot(controller.get(), new File(System.getProperty("start.out", "target/start")));
        } finally {
            System.setSecurityManager(null);
            server.stop();
        }
    }

    private static Object call(String step) throws Exception {
        // With limit -1 trailing empties count: "GameRank.updatescore:" passes one empty argument,
        // and a step with no colon passes none.
        int colon = step.indexOf(':');
        String target = colon < 0 ? step : step.substring(0, colon);
        String[] args = colon < 0 ? new String[0] : step.substring(colon + 1).split(",", -1);
        int dot = target.lastIndexOf('.');
        String className = target.substring(0, dot);
        // A name without a dot is taken from org.cocos2dx.javascript, so "GameRank" means
        // org.cocos2dx.javascript.GameRank.
        Class<?> type = Class.forName(className.contains(".") ? className : "org.cocos2dx.javascript." + className);
        for (Method method : type.getMethods()) {
            // Only public methods are seen, inherited ones included; the first with the right name
            // and argument count is called, so overloads of equal count are not told apart.
            if (method.getName().equals(target.substring(dot + 1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] params = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    // {files} becomes the app's files folder path, so "{files}/a.png" names a file
                    // inside it.
                    String arg = args[i].replace("{files}", RuntimeEnvironment.getApplication().getFilesDir().getPath());
                    // Only int parameters are parsed; every other parameter gets the raw string.
                    values[i] = params[i] == int.class ? Integer.parseInt(arg) : arg;
                }
                Object instance = Modifier.isStatic(method.getModifiers()) ? null : type.getConstructor().newInstance();
                try {
                    return method.invoke(instance, values);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Rethrown unwrapped so the step loop can report the exit; any other failure
                    // becomes the step's result.
                    if (e.getCause() instanceof ExitException) {
                        throw (ExitException) e.getCause();
                    }
                    return "threw " + e.getCause();
                }
            }
        }
        return "no such method";
    }

    /**
     * Clicks the n-th (1 = first) shown view whose text, case ignored and with _ for a space, or
     * whose tag equals the target, in the newest showing dialog first, then the activity; the
     * click goes to the nearest clickable view from it up.
     */
    private static Object tap(Activity activity, String target) {
        // "Play_again#2" taps the second match for "Play again"; without #, the first.
        int hash = target.lastIndexOf('#');
        int n = hash < 0 ? 1 : Integer.parseInt(target.substring(hash + 1));
        // The tag is compared with the text after _ became a space, case kept, so a tag containing
        // _ never matches.
        String text = (hash < 0 ? target : target.substring(0, hash)).replace('_', ' ');
        List<View> found = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                find(dialogs.get(i).getWindow().getDecorView(), text, found);
            }
        }
        find(activity.getWindow().getDecorView(), text, found);
        if (found.size() < n) {
            return "nothing to tap";
        }
        View view = found.get(n - 1);
        // When no view up the chain is clickable, the click goes to the top view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        String tapped = "tapped " + view.getClass().getSimpleName() + " " + texts(view);
        view.performClick();
        return tapped;
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // && binds tighter than ||: a tag match counts for any view, a text match only for a
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)
                || text.equals(view.getTag())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Runs the main looper and gives the app's background threads time to finish. */
    private static void settle() throws InterruptedException {
        // About one second of real time: idle runs only what is due now, and the sleeps let
        // background threads finish.
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ExitException e) {
                System.out.println("  the app ended (System.exit(" + e.status + "))");
            }
            Thread.sleep(50);
        }
    }

    private void report(String step, Object result) throws InterruptedException {
        settle();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + step + (result == null ? "" : " -> " + result));
        List<String> messages = Cocos2dxJavascriptJavaBridge.getMessages();
        for (; seenMessages < messages.size(); seenMessages++) {
            System.out.println("  to the game: " + messages.get(seenMessages));
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  started: " + intent.getAction() + " " + intent.getDataString() + " "
                    + intent.getComponent() + " " + intent.getExtras());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!seenDialogs.contains(dialog)) {
                seenDialogs.add(dialog);
                System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
            }
        }
        // Only the count is kept: several toasts between two reports print just the latest text.
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; seenNotifications < notifications.size(); seenNotifications++) {
            Notification n = notifications.get(seenNotifications);
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        List<String> events = MobclickAgent.getEvents();
        for (; seenEvents < events.size(); seenEvents++) {
            System.out.println("  analytics: " + events.get(seenEvents));
        }
        List<String> shows = StandIn.getShows();
        for (; seenShows < shows.size(); seenShows++) {
            System.out.println("  ad shown: " + shows.get(seenShows));
        }
        if (!Games.getSubmittedScores().equals(seenScores)) {
            seenScores = Games.getSubmittedScores();
            System.out.println("  leaderboard scores: " + seenScores);
        }
        System.out.println("  banner " + visibility(GameBanner.mBannerView) + ", native " + visibility(GameNative.mNativeview)
                + (GameNative.ctn != null && GameNative.ctn.hasAds() ? " (ad loaded)" : ""));
    }

    private static String visibility(View view) {
        return view == null ? "absent" : view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A shown, non-empty TextView is a leaf; an empty or hidden one adds nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void screenshot(Activity activity, File folder) throws Exception {
        View root = activity.getWindow().getDecorView();
        layOut(root, root.getWidth(), root.getHeight());
        // createBitmap throws on a zero side, so a window never laid out still gives a 1 x 1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                layOut(view, view.getWidth(), view.getHeight());
                canvas.save();
                // Each showing dialog is drawn centred over the activity: a 1080-wide picture and
                // an 800-wide dialog start it at x = 140.
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        folder.mkdirs();
        File file = new File(folder, "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /** Lays the view out again at its size, since no frame runs while the clock stands still. */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** System.exit ends the app, not this run. */
    static class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }

    // Turns System.exit into an ExitException; every other permission check passes, which also
    // lets the finally set the manager back to null.
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new ExitException(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
