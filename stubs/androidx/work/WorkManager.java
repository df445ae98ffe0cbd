// Small working replacement of androidx.work.WorkManager (getInstance, enqueue,
// cancelAllWorkByTag), written from the app's callers (androidx is not on Maven Central).
// Requests are not persisted: each one is posted to a Handler on the main looper with its
// initial delay, and when it fires the worker is created by reflection through its
// (Context, WorkerParameters) constructor and doWork() runs once, on the main thread.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WorkManager {

    private static WorkManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PendingWork> pending = new ArrayList<>();

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // A process has a single application context, so this keeps one instance per process; a
        // new one is made only if the application itself changes (Robolectric makes a fresh
        // Application for each test).
        if (instance == null || instance.appContext != appContext) {
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        PendingWork work = new PendingWork(request);
        synchronized (pending) {
            pending.add(work);
        }
        mainHandler.postDelayed(work, request.getInitialDelayMillis());
    }

    public void cancelAllWorkByTag(String tag) {
        synchronized (pending) {
            Iterator<PendingWork> it = pending.iterator();
            while (it.hasNext()) {
                PendingWork work = it.next();
                if (work.request.getTags().contains(tag)) {
                    mainHandler.removeCallbacks(work);
                    it.remove();
                }
            }
        }
    }

    private final class PendingWork implements Runnable {

        final OneTimeWorkRequest request;

        PendingWork(OneTimeWorkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // A request cancelled after it was taken off the queue is no longer in the list.
            synchronized (pending) {
                if (!pending.remove(this)) {
                    return;
                }
            }
            WorkerParameters params = new WorkerParameters();
            ListenableWorker worker;
            try {
                worker = request.getWorkerClass()
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, params);
            } catch (ReflectiveOperationException e) {
                // This throws on the main looper and stops the run; the library instead marks the
                // work failed.
                throw new IllegalStateException(
                        "Cannot create worker " + request.getWorkerClass().getName(), e);
            }
            // The Result is ignored, so nothing is retried, unlike the library.
            worker.runWork();
        }
    }
}
