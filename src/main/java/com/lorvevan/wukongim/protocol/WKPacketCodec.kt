/*
 * Encodes each IM packet type into one frame and decodes one frame back into a packet. encode
 * writes the typed body into a Body buffer and then puts the header byte and the varint length in
 * front of it. decode reads the header and the varint, then parses the body by type from a
 * ByteBuffer that stops at the declared length. Each type's field order in encode must match its
 * case in decode. Decoding a CONNACK also passes the server's version to the global protocol
 * session.
 */
package com.lorvevan.wukongim.protocol

import com.lorvevan.wukongim.websocket.protocol.WsPacketFlags
import com.lorvevan.wukongim.websocket.protocol.WsProtocolSession
import java.io.ByteArrayOutputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * Byte layout of the IM packets, in the framing WsPacketFramer reads: a header byte with the
 * packet type in its high 4 bits and the flags (noPersist, redDot, syncOnce) in bits 0-2, the
 * remaining length as a varint (7 bits a byte, least significant first), then the body. A PONG is
 * the header byte alone. Numbers are big-endian; a string is a 2-byte length and its UTF-8 bytes,
 * except a payload, which is the last field and runs to the end of the body.
 */
internal object WKPacketCodec {

    /**
     * Throws IllegalArgumentException when a string field is over 65535 UTF-8 bytes, which
     * WKProto.encodeMsg turns into null. A type with no case here gets an empty body.
     */
    fun encode(msg: WKBaseMsg): ByteArray {
        val type = msg.packetType.toInt()
        var flags = 0
        val body = Body()
        when (msg) {
            is WKConnectMsg -> {
                body.byte(msg.version)
                body.byte(msg.deviceFlag)
                body.string(msg.deviceID)
                body.string(msg.uid)
                body.string(msg.token)
                body.long(msg.clientTimestamp)
            }

            is WKConnectAckMsg -> {
                body.byte(msg.serverVersion)
                body.byte(msg.reasonCode.toByte())
            }

            is WKSendMsg -> {
                // Only SEND, RECV and RECVACK set header flags; every other type writes 0 in the
                // low three bits.
                flags = flags(msg.noPersist, msg.redDot, msg.syncOnce)
                body.int(msg.clientSeq)
                body.string(msg.clientMsgNo)
                body.string(msg.channelId)
                body.byte(msg.channelType)
                body.rest(msg.payload)
            }

            is WKSendAckMsg -> {
                body.int(msg.clientSeq)
                body.string(msg.messageID)
                body.long(msg.messageSeq)
                body.byte(msg.reasonCode)
            }

            is WKReceivedMsg -> {
                flags = flags(msg.noPersist, msg.redDot, msg.syncOnce)
                body.string(msg.messageID)
                body.int(msg.messageSeq)
                body.string(msg.clientMsgNo)
                body.long(msg.timestamp)
                body.string(msg.fromUID)
                body.string(msg.channelID)
                body.byte(msg.channelType)
                body.rest(msg.payload)
            }

            is WKReceivedAckMsg -> {
                flags = flags(msg.no_persist, msg.red_dot, msg.sync_once)
                body.string(msg.messageID)
                body.int(msg.messageSeq)
            }

            is WKDisconnectMsg -> {
                body.byte(msg.reasonCode)
                body.string(msg.reason)
            }

            is WKPongMsg -> return byteArrayOf(header(type, 0))
            else -> Unit
        }
        val bytes = body.toByteArray()
        // Counts the body only, without the header byte or the length bytes.
        msg.remainingLength = bytes.size
        val out = ByteArrayOutputStream(bytes.size + 5)
        out.write(header(type, flags).toInt())
        var length = bytes.size
        // Example: a 300-byte body gives 300 % 128 = 44 with the continuation bit set (0xAC), then
        // 300 / 128 = 2 (0x02), so the frame starts header, 0xAC, 0x02. A zero length still writes
        // one 0x00 byte, because the loop runs at least once.
        do {
            var digit = length % 128
            length /= 128
            if (length > 0) digit = digit or 0x80
            out.write(digit)
        } while (length > 0)
        out.write(bytes)
        return out.toByteArray()
    }

    /**
     * bytes is one whole frame as the framer gives it. Null for an unknown type or a body that
     * does not hold the fields of its type.
     */
    fun decode(bytes: ByteArray): WKBaseMsg? {
        if (bytes.isEmpty()) return null
        val type = (bytes[0].toInt() and 0xF0) ushr 4
        val flags = WsPacketFlags.fromHeader(bytes[0])
        // PONG is checked before any length is read, because its frame is the header byte alone.
        if (type == 8) return WKPongMsg()
        var length = 0
        var multiplier = 1
        var index = 1
        while (true) {
            // At most four length bytes are read (indexes 1 to 4), so the largest length is 128^4
            // - 1. A fourth byte that still has its continuation bit set, or a frame that ends
            // inside the varint, gives null.
            if (index >= bytes.size || index > 4) return null
            val digit = bytes[index++].toInt() and 0xFF
            length += (digit and 0x7F) * multiplier
            if (digit and 0x80 == 0) break
            multiplier *= 128
        }
        // A frame shorter than its declared body gives null. Bytes after the body are ignored,
        // since the buffer is wrapped to exactly length bytes.
        if (index + length > bytes.size) return null
        val body = ByteBuffer.wrap(bytes, index, length)
        val msg = try {
            when (type) {
                1 -> WKConnectMsg(
                    version = body.get(),
                    deviceFlag = body.get(),
                    deviceID = body.string(),
                    uid = body.string(),
                    token = body.string(),
                    clientTimestamp = body.long
                )

                // decode has a side effect here: every decoded CONNACK calls negotiate on the
                // global session.
                2 -> WKConnectAckMsg(serverVersion = body.get(), reasonCode = body.get().toShort()).also {
                    WsProtocolSession.global.negotiate(it.serverVersion)
                }

                3 -> WKSendMsg(
                    clientSeq = body.int,
                    clientMsgNo = body.string(),
                    channelId = body.string(),
                    channelType = body.get(),
                    payload = body.rest(),
                    noPersist = flags.noPersist,
                    redDot = flags.redDot,
                    syncOnce = flags.syncOnce
                )

                4 -> WKSendAckMsg(
                    clientSeq = body.int,
                    messageID = body.string(),
                    messageSeq = body.long,
                    reasonCode = body.get()
                )

                5 -> WKReceivedMsg(
                    messageID = body.string(),
                    messageSeq = body.int,
                    clientMsgNo = body.string(),
                    timestamp = body.long,
                    fromUID = body.string(),
                    channelID = body.string(),
                    channelType = body.get(),
                    payload = body.rest(),
                    noPersist = flags.noPersist,
                    redDot = flags.redDot,
                    syncOnce = flags.syncOnce
                )

                6 -> WKReceivedAckMsg(
                    messageID = body.string(),
                    messageSeq = body.int,
                    no_persist = flags.noPersist,
                    red_dot = flags.redDot,
                    sync_once = flags.syncOnce
                )

                7 -> WKPingMsg()
                9 -> WKDisconnectMsg(reasonCode = body.get(), reason = body.string())
                else -> null
            }
        } catch (e: BufferUnderflowException) {
            // Running out of body bytes ends in null instead of an exception.
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        // Set to the declared length for every decoded type, including a PING, whose body is never
        // read.
        msg?.remainingLength = length
        return msg
    }

    /**
     * Example: SEND (3) with only redDot gives (3 shl 4) or 2 = 0x32.
     */
    private fun header(type: Int, flags: Int): Byte = ((type shl 4) or (flags and 0x07)).toByte()

    private fun flags(noPersist: Boolean, redDot: Boolean, syncOnce: Boolean): Int =
        (if (noPersist) 1 else 0) or (if (redDot) 2 else 0) or (if (syncOnce) 4 else 0)

    private fun ByteBuffer.string(): String {
        // The prefix is read unsigned, so 0xFFFF means 65535, the limit Body.string enforces. A
        // prefix larger than the bytes left throws BufferUnderflowException.
        val size = short.toInt() and 0xFFFF
        val raw = ByteArray(size)
        get(raw)
        return String(raw, Charsets.UTF_8)
    }

    /**
     * Reads up to the buffer's limit, so it must be the last read of a body.
     */
    private fun ByteBuffer.rest(): String {
        val raw = ByteArray(remaining())
        get(raw)
        return String(raw, Charsets.UTF_8)
    }

    private class Body : ByteArrayOutputStream() {
        fun byte(value: Byte) = write(value.toInt())
        fun int(value: Int) = write(ByteBuffer.allocate(4).putInt(value).array())
        fun long(value: Long) = write(ByteBuffer.allocate(8).putLong(value).array())
        fun rest(value: String) = write(value.toByteArray(Charsets.UTF_8))
        fun string(value: String) {
            val raw = value.toByteArray(Charsets.UTF_8)
            // A longer string would not fit the two-byte prefix, and the fields after it would be
            // misread.
            require(raw.size <= 0xFFFF) { "string field longer than 65535 bytes" }
            write(raw.size ushr 8)
            write(raw.size and 0xFF)
            write(raw)
        }
    }
}
