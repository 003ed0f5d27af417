/*
 * Decodes one websocket packet, routes it by its decoded packet type, and returns the events the
 * caller must act on. Send acks pass through SendAckHandler before their event is returned.
 * Incoming messages (type 5) go to IncomingMessagePersister and produce no event. When a stats
 * object is given, decode time, accept time and the remaining dispatch time are added to it in
 * nanoseconds.
 */
package com.lorvevan.wukongim.message

import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.protocol.WKConnectAckMsg
import com.lorvevan.wukongim.protocol.WKDisconnectMsg
import com.lorvevan.wukongim.protocol.WKPongMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.websocket.protocol.WsPacketFlags

internal class MessageProtocolDispatcher(
    private val sendAckHandler: SendAckHandler,
    private val incomingPersister: IncomingMessagePersister
) {
    // The packet type is stored in the high nibble of the first header byte
    private fun packetType(firstByte: Byte): Int {
        // toInt sign-extends bytes with the high bit set, and the mask removes those extra bits;
        // for example, 0x52 masks to 0x50 and shifts to 5.
        return (firstByte.toInt() and 0xF0) ushr 4
    }

    fun dispatch(
        bs: ByteArray,
        flags: WsPacketFlags,
        stats: MessageBatchTraceStats? = null
    ): List<MessageHandlerEvent> {
        // Empty input returns no events and records nothing in stats.
        if (bs.isEmpty()) return emptyList()

        val dispatchStart = System.nanoTime()
        var acceptCost = 0L
        // This header-derived type is only used in the failure log; routing below uses the type
        // from the decoded message.
        val packetType = packetType(bs[0])
        val protoStart = System.nanoTime()
        val wkMsg = WKProto.getInstance().decodeMessage(bs, stats)
        val protoDecodeCost = System.nanoTime() - protoStart
        if (stats != null) {
            stats.protoDecodeCostNanos += protoDecodeCost
        }
        // On a failed decode, the full elapsed time counts as protocol cost, but nothing is added
        // to otherDispatchCostNanos.
        if (wkMsg == null) {
            WKLoggerUtils.instance
                .e(TAG, "decode websocket packet failed, packetType=$packetType, size=${bs.size}")
            if (stats != null) {
                stats.protocolCostNanos += System.nanoTime() - dispatchStart
            }
            return emptyList()
        }

        // Codes handled: 2 connect ack, 9 disconnect (kick), 8 pong, 4 send ack, 5 incoming
        // message; any other code is logged and yields no event.
        val result: List<MessageHandlerEvent> = when (wkMsg.packetType.toInt()) {
            2 -> {
                val connectAck = wkMsg as WKConnectAckMsg
                WKLoggerUtils.instance
                    .d(TAG, "received CONNACK, reasonCode=${connectAck.reasonCode.toInt()}, noPersist=${flags.noPersist}")
                listOf(MessageHandlerEvent.ConnectAck(connectAck.reasonCode))
            }

            9 -> {
                WKLoggerUtils.instance.d(TAG, "received DISCONNECT from websocket")
                listOf(MessageHandlerEvent.Kick(wkMsg as WKDisconnectMsg))
            }

            8 -> {
                listOf(MessageHandlerEvent.Pong(wkMsg as WKPongMsg))
            }

            4 -> {
                val sendAckMsg = wkMsg as WKSendAckMsg
                // The handler runs before the SendAck event is returned, so its effects are done
                // by the time the caller sees the event.
                sendAckHandler.handle(sendAckMsg, flags.noPersist)
                listOf(MessageHandlerEvent.SendAck(sendAckMsg))
            }

            5 -> {
                if (stats != null) {
                    stats.receivedCount += 1
                }
                val acceptStart = System.nanoTime()
                incomingPersister.accept(wkMsg, flags, stats)
                acceptCost = System.nanoTime() - acceptStart
                if (stats != null) {
                    stats.acceptCostNanos += acceptCost
                }
                // Incoming messages are handed to the persister only, so the caller receives no
                // event for them.
                emptyList()
            }

            else -> {
                WKLoggerUtils.instance
                    .e(TAG, "unsupported websocket packet type: ${wkMsg.packetType.toInt()}")
                emptyList()
            }
        }
        val dispatchCost = System.nanoTime() - dispatchStart
        if (stats != null) {
            stats.protocolCostNanos += dispatchCost
            // Remaining time is the total minus decode and accept, clamped at zero; for example,
            // 1000 − 600 − 500 would be −100 and is recorded as 0.
            stats.otherDispatchCostNanos += (dispatchCost - protoDecodeCost - acceptCost).coerceAtLeast(0L)
        }
        return result
    }

    private companion object {
        const val TAG = "MessageProtocolDispatcher"
    }
}
