package app.executor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * First in, first out task queue of the single executor.
 */
public class WorkQueue extends LinkedBlockingQueue<Runnable> {
}
