/*
 * Models the three outcomes of sending one websocket packet: Success carries the byte count and
 * connection id, Rejected carries a reject reason and a reconnect hint, and Failure carries a
 * failure reason and an optional throwable.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.protocol.WKBaseMsg

/**
 * Structured result of sending a websocket packet.
 */
sealed class WsPacketSendResult {
    /**
     * Reads false for both Rejected and Failure.
     */
    val isSuccess: Boolean get() = this is Success

    data class Success(
        val packet: WKBaseMsg,
        val byteCount: Int,
        val connectionId: String?
    ) : WsPacketSendResult()

    data class Rejected(
        val packet: WKBaseMsg,
        val reason: WsPacketSendRejectReason,
        val detail: String,
        val shouldReconnect: Boolean = false
    ) : WsPacketSendResult()

    data class Failure(
        val packet: WKBaseMsg,
        val reason: WsPacketSendFailureReason,
        val detail: String,
        val throwable: Throwable? = null
    ) : WsPacketSendResult()
}
