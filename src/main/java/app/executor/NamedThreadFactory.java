/*
 * Creates threads named by a fixed prefix, a dash and a running count from 0, so prefix "l-io"
 * gives "l-io-0", then "l-io-1".
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private String namePrefix;
    private int threadCount;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, namePrefix + '-' + threadCount++);
    }
}
