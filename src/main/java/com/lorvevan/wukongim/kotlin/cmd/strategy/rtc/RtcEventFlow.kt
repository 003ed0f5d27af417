/*
 * Holds one process-wide broadcast flow of RTCMessage events: producers call emit and consumers
 * collect rtcEvents. emit never suspends, and because nothing is replayed, an event reaches only
 * the collectors active when it is sent.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.rtc

import com.chat.api.rtc.RTCMessage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * RTC事件流（单例）
 * 
 * 架构设计：
 * - 使用SharedFlow实现发布-订阅模式
 * - 支持多个订阅者同时监听RTC事件
 * - 不缓存重放，只转发最新事件
 * - 使用单例模式确保全局唯一实例
 */
class RtcEventFlow private constructor() {

    /**
     * With no subscribers an event is lost; a slow collector can fall up to 64 events behind
     * before DROP_OLDEST discards the oldest.
     */
    private val _rtcEvents = MutableSharedFlow<RTCMessage>(
        replay = 0, // 不缓存历史事件
        extraBufferCapacity = 64, // 额外缓冲区容量
        onBufferOverflow = BufferOverflow.DROP_OLDEST // 缓冲区满时丢弃最旧的事件
    )

    val rtcEvents: SharedFlow<RTCMessage> = _rtcEvents.asSharedFlow()

    /**
     * 发送RTC事件
     * 
     * @param message RTC消息对象
     * @return 是否发送成功
     */
    fun emit(message: RTCMessage): Boolean {
        // Read only for logging; the count may change before tryEmit runs.
        val subscriberCount = _rtcEvents.subscriptionCount.value
        Timber.d("📡 [RtcEventFlow] emit 开始: 类型=${message::class.simpleName}, 当前订阅者数量=$subscriberCount, 实例=$this")
        
        val sent = _rtcEvents.tryEmit(message)
        if (sent) {
            Timber.d("✅ [RtcEventFlow] RTC事件已发送成功: ${message::class.simpleName}, 订阅者=$subscriberCount")
        } else {
            Timber.d("❌ [RtcEventFlow] RTC事件发送失败（缓冲区满，已丢弃）: ${message::class.simpleName}")
        }
        
        return sent
    }

    companion object {
        @Volatile
        private var INSTANCE: RtcEventFlow? = null

        /**
         * 获取单例实例
         */
        val instance: RtcEventFlow
            get() = INSTANCE ?: synchronized(this) {
                // The volatile field lets the unlocked read see a fully built instance, and the
                // second check inside the lock keeps two threads from both creating one.
                INSTANCE ?: RtcEventFlow().also { INSTANCE = it }
            }
    }
}
