/*
 * Each framing outcome is a complete packet including its header bytes, a one-byte pong, a
 * rejected header type, or a rejected length.
 */
package com.lorvevan.wukongim.websocket.protocol

internal sealed class WsPacketFrame {
    data class Packet(
        val bytes: ByteArray,
        val packetType: Int,
        val flags: WsPacketFlags
    ) : WsPacketFrame()

    data class Pong(val flags: WsPacketFlags) : WsPacketFrame()
    data class InvalidHeader(val packetType: Int) : WsPacketFrame()
    data class InvalidRemainingLength(val length: Int) : WsPacketFrame()
}
