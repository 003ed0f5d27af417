/*
 * Wraps WsPacketSender as a plain (WKBaseMsg) -> WsPacketSendResult function, and returns the
 * sendDetailed result unchanged to callers that need a function value.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.protocol.WKBaseMsg

/**
 * Passes outbound messages to [WsPacketSender.sendDetailed].
 */
internal class OutboundSendFunction(
    private val sender: WsPacketSender
) : (WKBaseMsg) -> WsPacketSendResult {
    override fun invoke(msg: WKBaseMsg): WsPacketSendResult {
        return sender.sendDetailed(msg)
    }
}
