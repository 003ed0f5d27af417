/*
 * Plays the incoming-call ringtone and vibration, voice through initialize and video through
 * acquire; each first releases any running players and then starts a 30-second timer. If the timer
 * fires, it releases the players and stops the call through RtcCallStateManager. cleanup cancels
 * the timer and releases the players, while release only plays the hang-up sound. The single timer
 * job is shared state guarded by the instance lock.
 */
package com.lorvevan.rtc.common.repository

import android.content.Context
import com.chat.base.rtc.RtcCallStateManager
import com.lorvevan.rtc.utils.AudioPlayer
import com.lorvevan.rtc.utils.VibrationPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 资源管理器
 * 管理音频和震动播放器
 */
@Singleton
class ResourceManager @Inject constructor(@ApplicationContext private val context: Context) : IResourceManager {

    /**
     * SupervisorJob keeps the scope usable for later timers if one timer coroutine fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var autoStopJob: Job? = null

    companion object {
        private const val TAG = "ResourceManager"

        // 后台铃声自动停止时间（30秒）
        private const val BACKGROUND_RINGTONE_TIMEOUT_MS = 30_000L
    }

    /**
     * 初始化所有资源（语音通话）
     */
    @Synchronized
    override fun initialize() {
        // 先释放已有的播放器
        releasePlayers()

        // 播放通话铃声
        AudioPlayer.INSTANCE.playCallRingtone(context)

        // 播放震动
        VibrationPlayer.INSTANCE.playCall(context)

        startAutoStopTimer()
    }

    /**
     * 设置扬声器开关
     */
    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        AudioPlayer.INSTANCE.setSpeakerphone(context, enabled)
    }

    /**
     * 获取资源（视频通话）
     */
    @Synchronized
    override fun acquire() {
        // 先释放已有的播放器
        releasePlayers()

        AudioPlayer.INSTANCE.playVideoRingtone(context)

        // 播放震动
        VibrationPlayer.INSTANCE.playCall(context)

        startAutoStopTimer()
    }

    /**
     * 清理过渡资源
     */
    override fun cleanup() {
        cancelAutoStopTimer()
        AudioPlayer.INSTANCE.release()
        VibrationPlayer.INSTANCE.release()
    }

    /**
     * 播放挂断音效
     */
    override fun release() {
        AudioPlayer.INSTANCE.playHangupSound(context)
    }


    @Synchronized
    fun cancelAutoStopTimer() {
        autoStopJob?.cancel()
        autoStopJob = null
    }

    /**
     * 超时后停止铃声并结束通话
     */
    @Synchronized
    fun startAutoStopTimer() {
        cancelAutoStopTimer()
        autoStopJob = scope.launch {
            delay(BACKGROUND_RINGTONE_TIMEOUT_MS)
            synchronized(this@ResourceManager) {
                // A timer that was replaced by a newer one, or cancelled after its delay ended
                // while it waited for the lock, no longer matches autoStopJob and returns without
                // stopping the call.
                if (autoStopJob !== coroutineContext[Job]) return@launch
                Timber.tag(TAG).d("后台铃声超时30秒，自动停止")
                // cleanup cancels this same job through the reentrant lock, but nothing suspends
                // after that, so stopCall still runs.
                cleanup()
                RtcCallStateManager.getInstance().stopCall()
            }
        }
    }

    /**
     * 释放播放器资源
     */
    fun releasePlayers() {
        AudioPlayer.INSTANCE.release()
        VibrationPlayer.INSTANCE.release()
    }
}
