/*
 * A ThreadPoolExecutor usable in try-with-resources: close() shuts the pool down and blocks until
 * every queued and running task has finished.
 */
package app.analytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AutoClosingThreadPool extends ThreadPoolExecutor implements AutoCloseable {

    public AutoClosingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public final void close() {
        // A pool that is already terminated needs no shutdown, so close() returns at once and
        // repeated closes are harmless.
        if ((ExecutorService) this != ForkJoinPool.commonPool() && !isTerminated()) {
            boolean finished = false;
            shutdown();
            boolean interrupted = false;
            while (!finished) {
                try {
                    // Waits in one-day slices until termination; the first interrupt calls
                    // shutdownNow to interrupt running tasks, and the loop keeps waiting
                    // afterwards.
                    finished = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException interruptedException) {
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // Restores the interrupt status that catching InterruptedException cleared, so the
            // caller still sees the interrupt.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
