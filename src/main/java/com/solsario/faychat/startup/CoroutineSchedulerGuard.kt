package com.solsario.faychat.startup

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps a failure on a coroutine scheduler worker thread from taking the whole process down: the
 * error is logged and only that worker ends. Errors on every other thread go to the handler that
 * was installed before.
 */
object CoroutineSchedulerGuard {
    private const val TAG = "CoroutineSchedulerGuard"
    private const val WORKER_PREFIX = "DefaultDispatcher-worker"
    private val installed = AtomicBoolean(false)

    /**
     * Safe to call more than once; only the first call installs the handler.
     */
    fun install() {
        if (!installed.compareAndSet(false, true)) {
            return
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            if (thread.name.startsWith(WORKER_PREFIX)) {
                Log.e(TAG, "uncaught on ${thread.name}", throwable)
            } else {
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}
