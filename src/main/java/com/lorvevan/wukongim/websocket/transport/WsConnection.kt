package com.lorvevan.wukongim.websocket.transport

/**
 * One WebSocket connection made by a WsTransport. send returns false when the bytes could not be
 * queued (not open, closing, or the transport refused them).
 */
interface WsConnection {
    val id: String
    val isOpen: Boolean

    fun send(bs: ByteArray): Boolean

    fun close()
}
