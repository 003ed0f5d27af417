package com.lorvevan.rtc.common.utils

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * 统一日志工具类
 * 
 * 提供简化的日志接口，自动添加前缀和标签
 * 
 * 使用示例：
 * ```
 * RtcLogger.logError(TAG, e, "操作失败")
 * 
 * RtcLogger.runOrLog(TAG, "执行失败") {
 *     // 代码
 * }
 * 
 * RtcLogger.runCatchingSuspend(TAG, "异步失败") {
 *     // suspend 代码
 * }
 * ```
 */
object RtcLogger {

    /**
     * 日志前缀
     */
    const val TAG_PREFIX = "RTC"

    /**
     * 记录错误并可选执行回调
     * 
     * @param tag 日志标签（会自动添加 RTC: 前缀）
     * @param throwable 异常对象
     * @param message 日志消息
     * @param onError 可选的错误回调
     */
    fun logError(
        tag: String,
        throwable: Throwable,
        message: String,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // The tag becomes "RTC:" plus the caller's tag, so tag "Call" is logged as "RTC:Call".
        // onError runs only after the log call, and it receives the same throwable.
        Timber.tag("$TAG_PREFIX:$tag").e(throwable, message)
        onError?.invoke(throwable)
    }

    /**
     * 执行代码并记录异常
     * 
     * @param tag 日志标签（会自动添加 RTC: 前缀）
     * @param message 错误消息
     * @param block 要执行的代码
     * @return 执行结果，失败返回 null
     */
    fun <T> runOrLog(
        tag: String,
        message: String,
        block: () -> T
    ): T? {
        // Only Exception is caught, so Errors still propagate. A null result cannot be told apart
        // from a block that itself returned null.
        return try {
            block()
        } catch (e: Exception) {
            Timber.tag("$TAG_PREFIX:$tag").e(e, message)
            null
        }
    }

    /**
     * 执行 suspend 代码并记录异常
     * 
     * @param tag 日志标签（会自动添加 RTC: 前缀）
     * @param message 错误消息
     * @param block 要执行的 suspend 代码
     * @return 执行结果，失败返回 null
     */
    suspend fun <T> runCatchingSuspend(
        tag: String,
        message: String,
        block: suspend () -> T
    ): T? {
        // CancellationException is rethrown so cancellation propagates; other exceptions are logged
        // and null is returned.
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("$TAG_PREFIX:$tag").e(e, message)
            null
        }
    }

    /**
     * 执行 suspend 代码并记录异常
     * 
     * @param tag 日志标签（会自动添加 RTC: 前缀）
     * @param message 错误消息
     * @param block 要执行的 suspend 代码
     * @return 执行结果，失败返回 null
     */
    suspend fun <T> runSuspendOrLog(
        tag: String,
        message: String,
        block: suspend () -> T
    ): T? {
        // This behaves exactly like runCatchingSuspend, including rethrowing CancellationException.
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("$TAG_PREFIX:$tag").e(e, message)
            null
        }
    }

    /**
     * 获取带前缀的 Timber Tree
     * 用于需要直接访问 Timber 的场景
     * 
     * @param tag 日志标签
     * @return Timber Tree，自动添加 RTC: 前缀
     */
    fun forTag(tag: String): Timber.Tree {
        // This uses the same "RTC:" tag format as the helpers above.
        return Timber.tag("$TAG_PREFIX:$tag")
    }
}
