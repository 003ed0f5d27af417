/*
 * Checks WsPacketFramer, which turns raw socket reads into packet frames. It keeps a partial
 * packet until its body is complete, emits a bare pong as a frame of its own, and clears its
 * buffer on an unknown packet type.
 */
package com.lorvevan.wukongim.websocket.protocol

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WsPacketFramerTest {
    @Test
    fun framesSplitAcrossReadsAreJoinedAndPongsStandAlone() {
        val framer = WsPacketFramer()
        // a send-ack (type 4) with a 3-byte body, cut after its length byte, then a pong (type 8)
        assertTrue(framer.append(byteArrayOf(0x40, 0x03, 1)).isEmpty())
        // The second read completes the 3-byte body with bytes 2 and 3, then adds 0x80, a one-byte
        // pong with no length. The packet frame holds 5 bytes: header, length and body.
        val frames = framer.append(byteArrayOf(2, 3, 0x80.toByte()))
        assertEquals(2, frames.size)
        val packet = frames[0] as WsPacketFrame.Packet
        assertEquals(4, packet.packetType)
        assertEquals(5, packet.bytes.size)
        assertTrue(frames[1] is WsPacketFrame.Pong)
        assertEquals(0, framer.cachedByteCount())
    }

    @Test
    fun anUnknownTypeDropsTheBuffer() {
        val framer = WsPacketFramer()
        // Type 15 in the high nibble is unknown, so the framer reports InvalidHeader and drops all
        // buffered bytes, including those after it.
        val frames = framer.append(byteArrayOf(0xF0.toByte(), 0x01, 0x00))
        assertTrue(frames.single() is WsPacketFrame.InvalidHeader)
        assertEquals(0, framer.cachedByteCount())
    }
}
