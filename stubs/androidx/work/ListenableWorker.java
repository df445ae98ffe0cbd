// Small working replacement of androidx.work.ListenableWorker (getApplicationContext() and
// Result.success()), written from the app's callers (androidx is not on Maven Central).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        if (appContext == null) {
            throw new IllegalArgumentException("appContext is null");
        }
        if (workerParams == null) {
            throw new IllegalArgumentException("workerParams is null");
        }
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** Runs the work once; called by WorkManager when the request is due. */
    abstract Result runWork();

    /** Outcome of one run of a worker. */
    public static final class Result {

        /**
         * The only outcome here; the library's Result also offers failure() and retry().
         */
        private static final Result SUCCESS = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }
    }
}
