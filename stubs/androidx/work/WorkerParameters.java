// Small working replacement of androidx.work.WorkerParameters, written from the app's callers
// (androidx is not on Maven Central). It carries nothing; a worker's constructor only takes it.
package androidx.work;

public final class WorkerParameters {

    WorkerParameters() {
    }
}
