/*
 * Executor that posts each task to a Handler on the main looper, so every task runs later on the
 * main thread, in posting order.
 */
package app.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread.
 */
public class MainExecutor implements Executor {
    private static final MainExecutor INSTANCE = new MainExecutor();
    /**
     * Bound to the main looper, so the shared instance may be created on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
