/*
 * Shows toasts so that only the most recent stays on screen, and guards a toast's internal handler
 * against exceptions. showResId and showText go through showSafely. That method calls showNow on
 * the main thread and otherwise hands the call to BackgroundExecutor.post. showNow cancels the
 * toast held in currentToast before creating the next one. hookToastHandler uses reflection to
 * wrap the toast's private handler in SafeToastHandler on API 25 and above, and leaves the toast
 * unchanged if any reflective step fails.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Last toast made by showNow, kept so the next call can cancel it.
     */
    public static Toast currentToast;

    // Swaps the toast's internal handler for one that swallows exceptions thrown while dispatching.
    public static void hookToastHandler(Toast toast) {
        // N_MR1 is API 25; the private fields mTN and mHandler are read by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                Field mTNField = Toast.class.getDeclaredField("mTN");
                mTNField.setAccessible(true);
                Object mTN = mTNField.get(toast);
                Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);
                Handler realHandler = (Handler) mHandlerField.get(mTN);
                Handler safeHandler = new SafeToastHandler(realHandler);
                mHandlerField.set(mTN, safeHandler);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the toast at once and again later; times is passed as the delay to postDelayed, so it
     * sets when the second show happens.
     */
    public static void showRepeatedly(Context context, final int resId, final int times) {
        final Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG);
        hookToastHandler(toast);
        toast.show();
        BackgroundExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        }, times);
    }


    public static void showResId(final Context context, final int resId) {
        showSafely(context, Toast.LENGTH_SHORT, context.getResources().getString(resId));
    }

    public static void showText(final Context context, final CharSequence text) {
        showSafely(context, Toast.LENGTH_SHORT, text);
    }

    public static void showSafely(final Context context, final int duration, final CharSequence text) {
        // The main thread is identified as the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showNow(context, duration, text);
        } else {
            BackgroundExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showNow(context, duration, text);
                }
            });
        }
    }

    @SuppressLint("ShowToast")
    private static void showNow(final Context context, final int duration, final CharSequence text) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        // Made from the application context, then given its real duration and text, so the toast
        // does not hold on to an activity.
        currentToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        hookToastHandler(currentToast);
        currentToast.setDuration(duration);
        currentToast.setText(text);
        currentToast.show();
    }

    private static class SafeToastHandler extends Handler {
        private Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards to the real handler, so toast messages are processed as before.
            target.handleMessage(msg);
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage runs the message's callback or handleMessage, so an
                // exception from either is caught and dropped here.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }
    }

}
