package app.util;

import android.os.Handler;
import android.os.Looper;

import app.executor.ThreadPools;

/**
 * execute runs a task off the main thread; post and postDelayed run it on the main thread.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    /**
     * Bound to the main looper, so post and postDelayed work from any calling thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Shares the IO executor with every other caller of ThreadPools.
        ThreadPools.getIoExecutor().execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
