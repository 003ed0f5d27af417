/*
 * Round-trips every packet kind: encode, split with WsPacketFramer as the socket reader would,
 * then decode. Each case pairs a packet with a lambda listing the fields its callers read, and the
 * decoded packet must match in class, packet type and those fields. A Pong frame is decoded from
 * the encoded bytes themselves. A second test shows a body cut short decodes to null rather than
 * throwing.
 */
package com.lorvevan.wukongim.protocol

import com.lorvevan.wukongim.websocket.protocol.WsPacketFrame
import com.lorvevan.wukongim.websocket.protocol.WsPacketFramer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WKPacketCodecTest {
    // Each packet kind, with the fields its callers read, through encode → framer → decode.
    private val packets: List<Pair<WKBaseMsg, (WKBaseMsg) -> List<Any>>> = listOf(
        WKConnectMsg(5, 0, "dev1", "u1", "tok", 1_700_000_000_123L) to { m ->
            (m as WKConnectMsg).run { listOf(version, deviceFlag, deviceID, uid, token, clientTimestamp) }
        },
        WKConnectAckMsg(4, 1) to { m -> (m as WKConnectAckMsg).run { listOf(serverVersion, reasonCode) } },
        WKSendMsg(42, "no-1", "g1", 2, "{\"type\":1,\"content\":\"你好\"}", noPersist = true, redDot = false, syncOnce = true) to { m ->
            (m as WKSendMsg).run { listOf(clientSeq, clientMsgNo, channelId, channelType, payload, noPersist, redDot, syncOnce) }
        },
        WKSendAckMsg(42, "m-9", 1L shl 40, 1) to { m ->
            (m as WKSendAckMsg).run { listOf(clientSeq, messageID, messageSeq, reasonCode) }
        },
        WKReceivedMsg("m-9", 7, "no-1", 1_700_000_000L, "u2", "u1", 1, "x".repeat(300)) to { m ->
            (m as WKReceivedMsg).run { listOf(messageID, messageSeq, clientMsgNo, timestamp, fromUID, channelID, channelType, payload) }
        },
        WKReceivedAckMsg("m-9", 7, no_persist = false, red_dot = true, sync_once = false) to { m ->
            (m as WKReceivedAckMsg).run { listOf(messageID, messageSeq, no_persist, red_dot, sync_once) }
        },
        WKPingMsg() to { _ -> emptyList() },
        WKPongMsg() to { _ -> emptyList() },
        WKDisconnectMsg(12, "kicked") to { m -> (m as WKDisconnectMsg).run { listOf(reasonCode, reason) } },
    )

    @Test
    fun everyPacketKindComesBackWithItsFields() {
        for ((packet, fields) in packets) {
            val bytes = WKPacketCodec.encode(packet)
            val frame = WsPacketFramer().append(bytes).single()
            val decoded = when (frame) {
                is WsPacketFrame.Packet -> WKPacketCodec.decode(frame.bytes)
                is WsPacketFrame.Pong -> WKPacketCodec.decode(bytes)
                else -> throw AssertionError("$frame for ${packet.javaClass.simpleName}")
            }!!
            assertEquals(packet.javaClass, decoded.javaClass)
            assertEquals(packet.packetType, decoded.packetType)
            assertEquals(packet.javaClass.simpleName, fields(packet), fields(decoded))
        }
    }

    @Test
    fun aTruncatedBodyDecodesToNull() {
        val bytes = WKPacketCodec.encode(WKSendAckMsg(1, "m", 2, 1))
        // Byte 1 holds the body length for a short packet. Lowering it by 2 and cutting the last 2
        // bytes keeps header and data consistent, while the body lacks part of its fields.
        bytes[1] = (bytes[1] - 2).toByte()
        assertNull(WKPacketCodec.decode(bytes.copyOf(bytes.size - 2)))
    }
}
