// Small working replacement of androidx.work.Worker (a worker with a synchronous doWork()),
// written from the app's callers (androidx is not on Maven Central).
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    final Result runWork() {
        // Called on the main thread here, not on a background executor.
        return doWork();
    }
}
