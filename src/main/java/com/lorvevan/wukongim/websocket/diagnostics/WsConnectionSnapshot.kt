package com.lorvevan.wukongim.websocket.diagnostics

import com.lorvevan.wukongim.websocket.session.WsSessionPhase

/** 通信状态的快照 */
data class WsConnectionSnapshot internal constructor(
    val generation: Long,
    val traceId: String,
    val from: String,
    val phase: WsSessionPhase,
    val foreground: Boolean,
    val socketSingleId: String?,
    val connectionId: String?,
    val currentEndpoint: String?,
    val currentApi: String?,
    val selectedHost: String?,
    val selectedPort: Int?,
    val connected: Boolean,
    val connecting: Boolean,
    val closing: Boolean,
    val reconnectScheduled: Boolean,
    val unReceivePongCount: Int
)
