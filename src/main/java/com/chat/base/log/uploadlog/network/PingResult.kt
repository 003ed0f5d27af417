/*
 * Holds the outcome of one ping attempt; error defaults to null.
 */
package com.chat.base.log.uploadlog.network

data class PingResult(
    val sequence: Int,
    val latency: Long?,  // ping测试的延迟
    val timestamp: Long?,  // 添加时间戳
    val success: Boolean,
    val error: String? = null
)
