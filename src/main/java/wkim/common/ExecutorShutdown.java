/*
 * Blocks the caller until the given executor has fully stopped, and leaves the shared common pool
 * untouched.
 */
package wkim.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown {
    // Shuts the service down and waits until it terminates; an interrupt forces shutdownNow and is restored afterwards.
    public static void awaitShutdown(ExecutorService executorService) {
        boolean interrupted = false;
        // Shutdown has no effect on the common pool and it never reports termination, so the wait
        // loop below would not end.
        if (executorService == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = executorService.isTerminated();
        if (isTerminated) {
            return;
        }
        executorService.shutdown();
        // Waits in one-day slices until termination is reported; an interrupt does not leave the
        // loop.
        while (!isTerminated) {
            try {
                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt triggers shutdownNow; later interrupts just keep
                // waiting.
                if (!interrupted) {
                    executorService.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
