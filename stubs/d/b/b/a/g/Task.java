// Plain stand-in for Google Play services tasks (obfuscated d.b.b.a.g API). A task that is
// already finished when made, successful with a result or failed with an exception; each
// listener added is called at once on the calling thread (never cancelled). (Callers never name
// this type, so the class name is this stand-in's own.)
package d.b.b.a.g;

import android.app.Activity;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Is successful. */
    public boolean q() {
        return exception == null;
    }

    /** The failure's exception, or null. */
    public Exception m() {
        return exception;
    }

    /** Adds a success listener. */
    public Task<TResult> h(f<? super TResult> listener) {
        // Called at once on the caller's thread; Play services tasks call such listeners on the
        // main thread.
        if (q()) listener.a(result);
        return this;
    }

    /** Adds a failure listener. */
    public Task<TResult> f(e listener) {
        if (!q()) listener.d(exception);
        return this;
    }

    /** Adds a cancel listener: these tasks are never cancelled, so it is never called. */
    public Task<TResult> a(c_2 listener) {
        return this;
    }

    /** Adds a completion listener (for the activity given). */
    public Task<TResult> c(Activity activity, OnComplete<TResult> listener) {
        listener.a(this);
        return this;
    }
}
