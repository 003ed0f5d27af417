package com.chat.base.util

/**
 * 日志配置
 */
data class LogConfig(
    // 最小日志级别
    val minLevel: WKLoggerUtils.Companion.LogLevel = WKLoggerUtils.Companion.LogLevel.INFO,
    
    // 启用的分类
    val enabledCategories: Set<LogCategory> = emptySet(),
    
    // 全链路调试过期时间
    val debugUntilMs: Long? = null,
    
    // 追踪ID过滤
    val traceIdFilter: String? = null,
    
    // 频道ID过滤
    val channelIdFilter: String? = null,
    
    // 重复事件间隔（毫秒）
    val repeatedEventIntervalMs: Long = 1000L,
    
    // 成功事件采样率
    val successSampleRate: Double = 1.0
)
