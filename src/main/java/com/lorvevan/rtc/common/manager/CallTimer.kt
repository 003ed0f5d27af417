/*
 * Counts call duration in whole seconds on a coroutine and publishes each new count. startTimer
 * zeroes the count and launches a loop that, after each one-second delay, increments
 * durationSeconds and emits it on tickFlow, so after three seconds the tick carries 3. stopTimer
 * cancels the loop but keeps the count; reset cancels and then zeroes it. Writes to
 * durationSeconds happen under the monitor of this instance.
 */
package com.lorvevan.rtc.common.manager

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 通话计时器
 *
 * 职责：
 * - 统一管理通话计时状态
 * - 封装计时逻辑（启动/停止）
 * - 提供计时器的观察接口（SharedFlow）
 *
 */
@Singleton
class CallTimer @Inject constructor() {

    companion object {
        private const val TAG = "CallTimer"
    }

    // ==================== 计时状态 ====================

    var durationSeconds: Long = 0L
        private set

    // ==================== 计时任务 ====================

    private var timerJob: Job? = null
    private val timerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ==================== 计时事件流 ====================

    private val _tickFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    /**
     * The flow has no replay, so a late subscriber misses earlier ticks and should read
     * durationSeconds instead; with one extra buffer slot, tryEmit drops a tick when a slow
     * collector leaves it full.
     */
    val tickFlow: SharedFlow<Long> = _tickFlow.asSharedFlow()

    // ==================== 公开方法 ====================

    /**
     * 重置计时器状态
     * 注意：会停止计时，但不启动计时
     */
    fun reset() {
        // Cancelling first means any loop that takes the lock after the zeroing sees itself
        // inactive and cannot bump the count back up.
        stopTimer()
        synchronized(this) { durationSeconds = 0L }
        Timber.tag(TAG).d("重置计时器状态")
    }

    /**
     * 启动计时器
     * - 如果计时器已在运行，则跳过启动
     * - durationSeconds 由 CallTimer 统一管理，每次 tick 自动递增 1 秒
     */
    fun startTimer() {
        // 如果计时器已在运行，直接返回（防止重复启动）
        if (timerJob?.isActive == true) {
            // A repeated call returns here without zeroing, so the running count continues.
            Timber.tag(TAG).d("计时器已在运行，跳过启动")
            return
        }

        // 重置状态
        synchronized(this) { durationSeconds = 0L }
        Timber.tag(TAG).d("启动计时器")

        // The loop only ends when stopTimer or reset cancels it. Ticks carry 1, 2, 3
        // and so on, about one second apart.
        timerJob = timerScope.launch {
            // 首次等待1秒（避免立即发送0秒的tick）
            delay(1000)

            while (true) {
                synchronized(this@CallTimer) {
                    // The check sits inside the lock so that a tick racing with stopTimer or reset
                    // exits instead of incrementing once the job is cancelled.
                    if (!isActive) return@launch
                    durationSeconds++
                    _tickFlow.tryEmit(durationSeconds)
                }
                // delay also throws on cancellation, which ends the loop between ticks.
                delay(1000)
            }
        }
    }

    /**
     * 停止计时器
     */
    fun stopTimer() {
        // Cancelling leaves durationSeconds at its last value, which the log line below reports
        // and callers can still read.
        timerJob?.cancel()
        timerJob = null
        Timber.tag(TAG).d("停止计时器，通话时长=${durationSeconds}秒")
    }
}
