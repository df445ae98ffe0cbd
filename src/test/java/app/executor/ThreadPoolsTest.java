/*
 * Checks that the IO, network and network-image executors each run a task, and that the single
 * executor runs twenty tasks in the order they were submitted.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolsTest {

    @Test
    public void eachExecutorRunsTasksAndSingleKeepsOrder() throws Exception {
        Executor[] executors = {ThreadPools.getIoExecutor(), ThreadPools.getNetExecutor(),
                ThreadPools.getNetImageExecutor()};
        // One count per executor; the 5 s await fails the test if any of them never runs its task.
        CountDownLatch latch = new CountDownLatch(executors.length);
        for (Executor executor : executors) {
            executor.execute(latch::countDown);
        }
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        // Tasks add from a pool thread, hence the synchronized list; order.get(i) == i for every i
        // shows first-in, first-out.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            ThreadPools.getSingleExecutor().execute(() -> {
                order.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
