/*
 * Reassembles packets that WebSocket chunks may split or join, keeping leftover bytes between
 * append() calls. A packet is a header byte whose high nibble is the type, then a base-128 length
 * field, then that many bytes; type 8 is a lone byte. A bad type or an oversized length discards
 * the whole buffer.
 */
package com.lorvevan.wukongim.websocket.protocol

internal class WsPacketFramer(
    private val maxRemainingLength: Int = DEFAULT_MAX_REMAINING_LENGTH
) {
    private var buffer = ByteArray(0)

    fun append(bytes: ByteArray): List<WsPacketFrame> {
        if (bytes.isEmpty()) return emptyList()
        buffer += bytes
        val frames = mutableListOf<WsPacketFrame>()
        while (buffer.isNotEmpty()) {
            val header = buffer[0]
            val packetType = packetType(header)
            val flags = WsPacketFlags.fromHeader(header)
            if (packetType == 8) {
                buffer = buffer.copyOfRange(1, buffer.size)
                frames += WsPacketFrame.Pong(flags)
                continue
            }
            if (packetType !in VALID_PACKET_RANGE) {
                buffer = ByteArray(0)
                frames += WsPacketFrame.InvalidHeader(packetType)
                break
            }
            // null means the length field is not finished yet, so the loop stops and leaves the
            // buffer untouched.
            val remaining = readRemainingLength() ?: break
            if (remaining.length > maxRemainingLength) {
                buffer = ByteArray(0)
                frames += WsPacketFrame.InvalidRemainingLength(remaining.length)
                break
            }
            // 0x30 0x05 followed by five bytes gives type 3, length 5 and one length byte, so
            // packetLength is 7.
            val packetLength = 1 + remaining.byteCount + remaining.length
            // The header stays buffered and is parsed again after the next append.
            if (packetLength > buffer.size) break
            val packetBytes = buffer.copyOfRange(0, packetLength)
            buffer = buffer.copyOfRange(packetLength, buffer.size)
            frames += WsPacketFrame.Packet(packetBytes, packetType, flags)
        }
        return frames
    }

    fun cachedByteCount(): Int = buffer.size

    fun clear() {
        buffer = ByteArray(0)
    }

    private fun packetType(header: Byte): Int = (header.toInt() and 0xF0) ushr 4

    private fun readRemainingLength(): RemainingLength? {
        var multiplier = 1
        var value = 0
        val limit = minOf(buffer.size, 1 + MAX_REMAINING_LENGTH_BYTES)
        // Length bytes are little-endian base 128: 0xC8 0x01 gives 72 + 1*128 = 200 with byteCount
        // 2.
        for (index in 1 until limit) {
            val digit = buffer[index].toInt() and 0xFF
            value += (digit and 0x7F) * multiplier
            if ((digit and 0x80) == 0) {
                return RemainingLength(length = value, byteCount = index)
            }
            multiplier *= 128
        }
        // Four length bytes that all carry the continuation bit cannot end the field. So the
        // buffer is dropped and the length becomes Int.MAX_VALUE, which exceeds the default limit.
        if (buffer.size > MAX_REMAINING_LENGTH_BYTES &&
            (buffer[MAX_REMAINING_LENGTH_BYTES].toInt() and 0xFF and 0x80) != 0
        ) {
            buffer = ByteArray(0)
            return RemainingLength(length = Int.MAX_VALUE, byteCount = MAX_REMAINING_LENGTH_BYTES)
        }
        return null
    }

    data class RemainingLength(val length: Int, val byteCount: Int)

    companion object {
        // The Remaining Length field is at most four bytes long, as in MQTT.
        private const val MAX_REMAINING_LENGTH_BYTES = 4
        const val DEFAULT_MAX_REMAINING_LENGTH = 2 * 1024 * 1024
        private val VALID_PACKET_RANGE = 0..9
    }
}
