/*
 * Reads the low three bits of a header byte as flags; 0x35 (0011 0101) gives noPersist and
 * syncOnce true, redDot false.
 */
package com.lorvevan.wukongim.websocket.protocol

internal data class WsPacketFlags(
    val noPersist: Boolean,
    val redDot: Boolean,
    val syncOnce: Boolean
) {
    companion object {
        fun fromHeader(header: Byte): WsPacketFlags {
            fun bit(position: Int) = (header.toInt() ushr position) and 0x01 == 1
            return WsPacketFlags(bit(0), bit(1), bit(2))
        }
    }
}
