/*
 * Runs work on a shared cached thread pool or on the main looper and returns a TaskHandle that can
 * cancel it. Passing a LifecycleOwner makes that handle cancel itself when the owner is destroyed.
 * Every background submit and every restart first rebuilds the pool if it is shut down or
 * terminated, so shutdownNow is not final.
 */
package com.chat.base.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ExecutorUtils {
    /**
     * Volatile because rebuildExecutorIfNeeded swaps in a new pool under the lock while other
     * threads read this field without it.
     */
    @Volatile
    private var backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

    private val mainHandler by lazy { createMainHandler() }

    class TaskHandle(
        private val future: Future<*>? = null,
        private val cancelMain: (() -> Unit)? = null
    ) {
        /**
         * cancel(true) interrupts a running background task. For a main-thread task it removes the
         * posted callback, which has no effect once the callback has run.
         */
        fun cancel() {
            future?.cancel(true)
            cancelMain?.invoke()
        }
    }

    /**
     * 关闭线程池，回收资源
     */
    @JvmStatic
    fun shutdownNow() {
        // Interrupts running tasks and drops queued ones; the next runOnBackground or restart
        // builds a fresh pool.
        backgroundExecutor.shutdownNow()
    }

    /**
     * 主动重启线程池
     */
    @JvmStatic
    fun restart() {
        ensureExecutorAlive()
    }

    /**
     * 在后台线程执行任务
     */
    @JvmStatic
    fun runOnBackground(runnable: Runnable): TaskHandle = runOnBackground(null, runnable)

    @JvmStatic
    fun runOnBackground(lifecycleOwner: LifecycleOwner?, runnable: Runnable): TaskHandle {
        ensureExecutorAlive()
        return bindLifecycle(lifecycleOwner, TaskHandle(backgroundExecutor.submit(runnable)))
    }

    private fun bindLifecycle(lifecycleOwner: LifecycleOwner?, handle: TaskHandle): TaskHandle {
        if (lifecycleOwner != null) {
            // The observer removes itself after cancelling, so the lifecycle stops holding it.
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    handle.cancel()
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
        return handle
    }

    @JvmStatic
    fun runOnBackground(block: () -> Unit): TaskHandle = runOnBackground(null, block)

    @JvmStatic
    fun runOnBackground(lifecycleOwner: LifecycleOwner?, block: () -> Unit): TaskHandle =
        runOnBackground(lifecycleOwner, Runnable { block() })

    /**
     * 在主线程执行任务
     */
    @JvmStatic
    fun runOnMain(runnable: Runnable): TaskHandle = runOnMain(null, runnable)

    @JvmStatic
    fun runOnMain(lifecycleOwner: LifecycleOwner?, runnable: Runnable): TaskHandle {
        // Each post gets its own wrapper Runnable, so cancelling removes only this post and not
        // other posts of the same caller runnable.
        val delayedTask = Runnable { runnable.run() }
        mainHandler.post(delayedTask)
        return bindLifecycle(
            lifecycleOwner,
            TaskHandle(
                cancelMain = { cancelMainCallback(delayedTask) }
            )
        )
    }

    @JvmStatic
    fun runOnMain(block: () -> Unit): TaskHandle = runOnMain(null, block)

    @JvmStatic
    fun runOnMain(lifecycleOwner: LifecycleOwner?, block: () -> Unit): TaskHandle =
        runOnMain(lifecycleOwner, Runnable { block() })

    /**
     * 取消主线程的延迟任务
     */
    fun cancelMainCallback(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    /**
     * 创建主线程Handler
     */
    fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun ensureExecutorAlive() {
        rebuildExecutorIfNeeded()
    }

    /**
     * 判断线程池是否存活（未关闭且未终止)
     */
    @JvmStatic
    val isAlive: Boolean
        get() = !isExecutorDead()

    private fun isExecutorDead(): Boolean =
            backgroundExecutor.isShutdown || backgroundExecutor.isTerminated

    private fun rebuildExecutorIfNeeded() {
        // The second check inside the lock ensures that concurrent callers create only one
        // replacement pool.
        if (isExecutorDead()) {
            synchronized(this) {
                if (isExecutorDead()) {
                    backgroundExecutor = Executors.newCachedThreadPool()
                }
            }
        }
    }

}
