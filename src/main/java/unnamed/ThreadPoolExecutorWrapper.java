/*
 * Exposes a ThreadPoolExecutor as an ExecutorService and AutoCloseable, passing every
 * ExecutorService call through to the wrapped executor unchanged. close adds a blocking shutdown:
 * it starts an orderly shutdown and waits for termination. The first interrupt while waiting
 * escalates to shutdownNow, and the thread's interrupt flag is restored before close returns.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ThreadPoolExecutorWrapper implements ExecutorService, AutoCloseable {
    public static volatile int activeCount = 0;
    public final ThreadPoolExecutor executor;

    public ThreadPoolExecutorWrapper(ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, timeUnit);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        if ((Object) this == ForkJoinPool.commonPool()) {
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // An executor that has already terminated needs no shutdown, so close returns without
        // calling shutdown.
        boolean isTerminated = threadPoolExecutor.isTerminated();
        if (isTerminated) {
            return;
        }
        // An orderly shutdown lets queued and running tasks finish while new submissions are
        // rejected.
        shutdown();
        boolean interrupted = false;
        // Waits in one-day slices until the executor reports termination; a timeout just repeats
        // the wait, so close can block for as long as a task keeps running.
        while (!isTerminated) {
            try {
                isTerminated = threadPoolExecutor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt calls shutdownNow, which interrupts running tasks and
                // drops queued ones; later interrupts just continue the wait.
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        // The interrupt caught while waiting is re-asserted, so callers can still see that the
        // thread was interrupted.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.executor.invokeAll(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.executor.invokeAny(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.executor.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        // Returns the queued tasks that never started, as reported by the executor.
        return this.executor.shutdownNow();
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable) {
        return this.executor.submit(runnable);
    }

    public final String toString() {
        return this.executor.toString();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.invokeAll(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return this.executor.invokeAny(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable, Object obj) {
        return this.executor.submit(runnable, obj);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Callable callable) {
        return this.executor.submit(callable);
    }
}
