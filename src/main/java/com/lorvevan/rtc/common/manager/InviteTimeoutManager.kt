/*
 * Keeps one cancellable delay coroutine per user ID in a concurrent map and emits a TimeoutEvent
 * when a delay runs out. Starting a timer for an ID first cancels its earlier one, so each ID has
 * at most one pending timer. Expiry, cancelTimeout and cancelAll remove entries, and the query
 * methods read the same map.
 */
package com.lorvevan.rtc.common.manager

import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 邀请超时管理器
 *
 * 管理所有待响应邀请的超时计时，到期后通过 [timeoutEvents] 通知外部
 */
@Singleton
class InviteTimeoutManager @Inject constructor() {

    companion object {
        private const val TAG = "InviteTimeoutMgr"
        private const val DEFAULT_TIMEOUT_SECONDS = 30L
    }

    // 超时事件
    data class TimeoutEvent(val uid: String)

    // ========== 超时事件流 ==========
    private val _timeoutEvents = MutableSharedFlow<TimeoutEvent>(extraBufferCapacity = 16)
    /**
     * Events are sent with tryEmit. Once subscribers fall 16 events behind, further events are
     * dropped instead of waiting, and with no subscribers nothing is kept.
     */
    val timeoutEvents: SharedFlow<TimeoutEvent> = _timeoutEvents.asSharedFlow()

    // ========== 内部状态 ==========
    /** 各参与者的超时 Coroutine Job */
    private val timeoutJobs = ConcurrentHashMap<String, Job>()

    /** 超时时长（秒） */
    private var timeoutSeconds = DEFAULT_TIMEOUT_SECONDS

    /** 内部 Coroutine 作用域 */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ========== 公开方法 ==========

    /**
     * 设置超时时长（秒）
     */
    fun setTimeoutSeconds(seconds: Long) {
        // The value is read only as the default when a timer starts, so timers that are already
        // running keep their old duration.
        timeoutSeconds = seconds
        Timber.tag(TAG).d("configure: 超时时长设置为 $seconds 秒")
    }

    /**
     * 为单个参与者启动超时计时
     *
     * @param userId 参与者 ID
     * @param timeout 可选，本次超时时长（秒），不传使用默认
     */
    fun startTimeout(userId: String, timeout: Long = timeoutSeconds) {
        // 先取消已有的超时任务
        cancelTimeout(userId)

        // The job starts lazily so that it is in timeoutJobs before its body can run. Otherwise a
        // zero or negative timeout could reach the remove below before the map assignment.
        val job = managerScope.launch(start = CoroutineStart.LAZY) {
            Timber.tag(TAG).d("startTimeout: 为 $userId 启动超时计时，超时时长 $timeout 秒")
            // Seconds become milliseconds, so 30 becomes 30000 ms; zero or negative values do not
            // wait.
            delay(timeout * 1000)

            // 超时到期
            Timber.tag(TAG).w("⏱️ [Timeout] $userId 超时")
            _timeoutEvents.tryEmit(TimeoutEvent(uid = userId))
            // The two-argument remove drops the entry only if it still holds this job, so a newer
            // timer started for the same user is kept.
            timeoutJobs.remove(userId, coroutineContext.job)
        }
        timeoutJobs[userId] = job
        job.start()
    }

    /**
     * 批量为多个参与者启动超时计时
     */
    fun startTimeouts(userIds: List<String>, timeout: Long = timeoutSeconds) {
        if (userIds.isEmpty()) {
            Timber.tag(TAG).d("startTimeouts: 参与者列表为空，跳过")
            return
        }

        Timber.tag(TAG).d("startTimeouts: 为 ${userIds.size} 个参与者启动超时计时")
        userIds.forEach { startTimeout(it, timeout) }
    }

    /**
     * 取消单个参与者的超时计时
     */
    fun cancelTimeout(userId: String) {
        // An unknown ID does nothing and logs nothing.
        timeoutJobs.remove(userId)?.let {
            it.cancel()
            Timber.tag(TAG).d("cancelTimeout: 已取消 $userId 的超时计时")
        }
    }

    /**
     * 批量取消多个参与者的超时计时
     */
    fun cancelTimeouts(userIds: List<String>) {
        if (userIds.isEmpty()) return

        Timber.tag(TAG).d("cancelTimeouts: 取消 ${userIds.size} 个参与者的超时计时")
        userIds.forEach { cancelTimeout(it) }
    }

    /**
     * 检查某个参与者是否在超时计时中
     */
    fun hasTimeout(userId: String): Boolean {
        return timeoutJobs.containsKey(userId)
    }

    /**
     * 取消所有超时计时
     */
    fun cancelAll() {
        val count = timeoutJobs.size
        if (count > 0) {
            Timber.tag(TAG).d("cancelAll: 取消所有 $count 个超时计时")
            timeoutJobs.values.forEach { it.cancel() }
            timeoutJobs.clear()
        }
    }

    /**
     * 获取当前超时任务数量
     */
    fun getTimeoutCount(): Int = timeoutJobs.size

    /**
     * 获取超时任务中的参与者列表
     */
    fun getTimeoutUids(): List<String> = timeoutJobs.keys.toList()
}
