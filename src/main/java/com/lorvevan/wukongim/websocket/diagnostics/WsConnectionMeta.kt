package com.lorvevan.wukongim.websocket.diagnostics

/** 一次连接尝试的元信息 */
internal data class WsConnectionMeta(
    val generation: Long,
    val traceId: String,
    val from: String,
    val selectedHost: String?,
    val selectedPort: Int?,
    val socketSingleId: String,
    val startedAtMs: Long = System.currentTimeMillis()
)
