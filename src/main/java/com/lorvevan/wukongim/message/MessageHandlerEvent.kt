/*
 * Closed set of results the protocol dispatcher hands back: a connect-ack status, a pong, a send
 * ack, a kick carrying the disconnect message, and a payload-free packet-header error.
 */
package com.lorvevan.wukongim.message

import com.lorvevan.wukongim.protocol.WKDisconnectMsg
import com.lorvevan.wukongim.protocol.WKPongMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg

internal sealed class MessageHandlerEvent {
    data class ConnectAck(val statusCode: Short) : MessageHandlerEvent()
    data class Pong(val pongMsg: WKPongMsg) : MessageHandlerEvent()
    data class SendAck(val sendAckMsg: WKSendAckMsg) : MessageHandlerEvent()
    data class Kick(val disconnectMsg: WKDisconnectMsg) : MessageHandlerEvent()
    data object PacketHeaderError : MessageHandlerEvent()
}
