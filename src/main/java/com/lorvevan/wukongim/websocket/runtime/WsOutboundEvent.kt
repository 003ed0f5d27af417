/*
 * A closed set of outbound events; its single case carries a client sequence number.
 */
package com.lorvevan.wukongim.websocket.runtime

sealed class WsOutboundEvent {
    data class SendPacketSent(val clientSeq: Int) : WsOutboundEvent()
}
