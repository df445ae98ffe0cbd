// Small working replacement of androidx.work.OneTimeWorkRequest and its Builder
// (setInitialDelay(long, TimeUnit), addTag, build), written from the app's callers
// (androidx is not on Maven Central).
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {

    private final Class<? extends ListenableWorker> workerClass;
    private final long initialDelayMillis;
    private final Set<String> tags;

    private OneTimeWorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.initialDelayMillis = builder.initialDelayMillis;
        this.tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
    }

    Class<? extends ListenableWorker> getWorkerClass() {
        return workerClass;
    }

    long getInitialDelayMillis() {
        return initialDelayMillis;
    }

    Set<String> getTags() {
        return tags;
    }

    public static final class Builder {

        private final Class<? extends ListenableWorker> workerClass;
        private long initialDelayMillis;
        /**
         * AndroidX's builder also tags each request with its worker class's name, but here the
         * tags are only those passed to addTag.
         */
        private final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            if (workerClass == null) {
                throw new IllegalArgumentException("workerClass is null");
            }
            this.workerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            this.initialDelayMillis = Math.max(0L, timeUnit.toMillis(duration));
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
