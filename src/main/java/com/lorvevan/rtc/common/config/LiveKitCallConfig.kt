package com.lorvevan.rtc.common.config

// 通话配置数据类
data class LiveKitCallConfig(
    val inviteTimeoutMs: Long = 30_000L,           // 邀请超时时间(毫秒)
    val inviteTimeoutSeconds: Long = 30L,          // 邀请超时时间(秒)
    val roomStabilizationDelayMs: Long = 200L,     // 房间稳定延迟
    val videoAttachDelayMs: Long = 300L,           // 视频附加延迟
    val aloneCheckDelayMs: Long = 500L,            // 单独检查延迟
    val proximityDebounceTimeMs: Long = 200L,      // 接近传感器去抖动
    val timerIntervalMs: Long = 1000L              // 计时器间隔
)
