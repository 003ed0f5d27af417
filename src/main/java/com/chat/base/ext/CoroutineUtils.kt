/*
 * Runs a suspend task on the IO dispatcher and passes its result to a callback on the main thread,
 * or passes any thrown error to an error callback. The two launchers differ only in scope: one
 * takes a caller scope or makes a main-immediate one, the other uses a lifecycle owner's scope.
 * runOnMainThread runs a block at once on the main looper, otherwise posts it.
 */
package com.chat.base.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineUtils {

    /**
     * 在 IO 线程执行任务，在主线程回调结果。
     * @param scope 可选，默认为 Main dispatcher 的 scope
     * @param task 在 IO 线程执行的任务（挂起函数）
     * @param onComplete 在主线程回调结果，可以为空
     * @param onError 捕获异常回调，可选
     */
    @JvmOverloads
    fun <T> runCoroutine(
        scope: CoroutineScope? = null,
        task: suspend () -> T,
        onComplete: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        val coroutineScope = scope ?: CoroutineScope(Dispatchers.Main.immediate)
        coroutineScope.launch {
            // onComplete runs inside this try, so an exception it throws also reaches onError, and
            // so does a cancellation exception.
            try {
                val result = withContext(Dispatchers.IO) { task() }
                withContext(Dispatchers.Main) {
                    onComplete?.invoke(result)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // This runs on the launching scope's dispatcher, which is the main thread only
                // when that scope uses Main.
                onError?.invoke(e)
            }
        }
    }

    // 使用 LifecycleOwner 在后台线程执行任务，在主线程回调
    @JvmOverloads
    fun <T> runInBackground(
        owner: LifecycleOwner,
        task: suspend () -> T,
        onComplete: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // lifecycleScope is cancelled when the owner is destroyed, so a pending onComplete is then
        // skipped.
        owner.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { task.invoke() }
                withContext(Dispatchers.Main) {
                    onComplete?.invoke(result)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                onError?.invoke(e)
            }
        }
    }

    // 使用 Handler 确保代码在主线程执行
    fun runOnMainThread(function: () -> Unit) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            function()
        } else {
            // Posting queues the block, so it runs only after the caller has returned.
            Handler(mainLooper).post { function() }
        }
    }
}
