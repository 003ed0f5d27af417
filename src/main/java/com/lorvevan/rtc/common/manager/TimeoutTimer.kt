/*
 * Runs one 30-second countdown coroutine that then emits 30000 (the elapsed milliseconds) once on
 * tickFlow. Calling stop cancels the countdown and clears the reference, so the next start begins
 * afresh.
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
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 通话超时计时器
 *
 * 提供启动和停止方法，启动 30 秒后通过 [tickFlow] 发出一次事件
 */
@Singleton
class TimeoutTimer @Inject constructor() {

    companion object {
        private const val TAG = "CallTimer"
    }

    // ========== 计时事件流 ==========

    private val _tickFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val tickFlow: SharedFlow<Long> = _tickFlow.asSharedFlow()

    // ========== 内部状态 ==========

    /** 计时器 Job */
    private var timerJob: Job? = null

    /** 内部 Coroutine 作用域 */
    private val timerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ========== 公开方法 ==========

    /**
     * 停止计时
     */
    fun stop() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * 启动计时
     */
    fun start() {
        // A running countdown is kept rather than restarted. After it has emitted, the job is no
        // longer active, so start launches a new one.
        if (timerJob?.isActive == true) {
            Timber.tag(TAG).d("计时器已在运行，跳过启动")
            return
        }

        Timber.tag(TAG).d("启动计时器")

        timerJob = timerScope.launch {
            delay(30 * 1000)
            // emit suspends while a subscriber lags beyond the single buffered slot.
            _tickFlow.emit(30 * 1000)
        }
    }
}
