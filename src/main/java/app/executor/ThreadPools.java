/*
 * Hands out process-wide executors, each built on its first request and then reused: three pools
 * of three threads with prefixes l-io, l-net and l-netImage, and one single-thread pool. Each
 * getter checks its field, then checks it again while holding the ThreadPools class lock, and
 * builds the executor only if it is still null. Thread names come from NamedThreadFactory.
 */
package app.executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static Executor ioExecutor;
    private static Executor netExecutor;
    private static Executor singleExecutor;
    private static Executor netImageExecutor;

    public static Executor getIoExecutor() {
        // The first check skips the lock once the executor exists; the second check, under the
        // lock, stops two racing first callers from both creating one.
        if (ioExecutor == null) {
            synchronized (ThreadPools.class) {
                if (ioExecutor == null) {
                    // Core and maximum size are both 3, so the one-minute keep-alive never retires
                    // a thread, and the unbounded LinkedBlockingQueue holds extra tasks instead of
                    // rejecting them.
                    ioExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    public static boolean isMainThread() {
        // True only on the thread that runs the main Looper, Android's UI thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Executor getNetExecutor() {
        if (netExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netExecutor == null) {
                    netExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-net"));
                }
            }
        }
        return netExecutor;
    }

    public static Executor getNetImageExecutor() {
        if (netImageExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netImageExecutor == null) {
                    netImageExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-netImage"));
                }
            }
        }
        return netImageExecutor;
    }

    public static Executor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (ThreadPools.class) {
                if (singleExecutor == null) {
                    // One core and one maximum thread, so tasks never run at the same time.
                    singleExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                            new WorkQueue(), new NamedThreadFactory("l-single"));
                }
            }
        }
        return singleExecutor;
    }
}
