// Small working replacement of androidx.work.WorkerParameters, written from the app's callers
// (androidx is not on Maven Central). It only carries the request id and tags to the worker.
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {

    private final UUID id;
    private final Set<String> tags;

    WorkerParameters(UUID id, Set<String> tags) {
        this.id = id;
        this.tags = Collections.unmodifiableSet(new HashSet<>(tags));
    }

    UUID getId() {
        return id;
    }

    Set<String> getTags() {
        return tags;
    }
}
