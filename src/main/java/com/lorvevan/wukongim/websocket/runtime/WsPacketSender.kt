/*
 * Sends one protocol packet over the active websocket connection and reports the outcome as a
 * WsPacketSendResult. sendDetailed takes the writer's connection lock and asks the state reader
 * whether this packet type may go out now. It then encodes the packet with WKProto and hands the
 * bytes to the active connection through trySend. Checks that fail before any byte is written
 * yield Rejected, while a missing, closed or throwing connection yields Failure, and every Failure
 * makes sendDetailed ask the writer to reconnect. The lock is released in finally only if it was
 * acquired, so every exit path unlocks it, including an exception thrown by encoding.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.message.WKProto
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.lorvevan.wukongim.websocket.transport.WsConnection

import java.nio.BufferOverflowException

/**
 * Guards outbound websocket packets with connection-lock and state checks.
 */
class WsPacketSender(
    private val stateReader: WsConnectionStateReader,
    private val writer: WsConnectionWriter
) {
    /**
     * Collapses the detailed result to a boolean, so callers cannot tell a Rejected result from a
     * Failure.
     */
    fun send(msg: WKBaseMsg): Boolean = sendDetailed(msg).isSuccess

    /**
     * Same as [send] but returns why a packet was not written (if anything).
     */
    fun sendDetailed(msg: WKBaseMsg): WsPacketSendResult {
        // Tracks whether the lock was actually taken, so the finally block never unlocks a lock
        // this call does not hold.
        var locked = false
        try {
            locked = writer.tryLockWithTimeout()
            if (!locked) {
                return reject(
                    msg,
                    WsPacketSendRejectReason.LOCK_TIMEOUT,
                    "connection lock timeout"
                ).also(::logRejected)
            }

            val rejected = checkConnectionState(msg)
            if (rejected != null) {
                logRejected(rejected)
                // Only the NOT_CONNECTED rejection sets this flag, and the lowercased reason name,
                // not_connected, is passed as the reconnect cause.
                if (rejected.shouldReconnect) {
                    writer.reconnect("sendPacket", rejected.reason.name.lowercase())
                }
                return rejected
            }

            // Packet type 7 is reported to the writer before it is encoded and sent.
            if (msg.packetType.toInt() == 7) {
                writer.onPacketSent(msg.packetType)
            }

            val bytes = WKProto.getInstance().encodeMsg(msg)
            // A null or zero-length encoding counts as a rejection rather than a transport
            // failure, so it does not trigger a reconnect.
            if (bytes == null || bytes.isEmpty()) {
                return reject(
                    msg,
                    WsPacketSendRejectReason.ENCODE_EMPTY,
                    "encode returned empty bytes"
                ).also(::logRejected)
            }

            // The connection is fetched only now, after the state check, so it can still be null
            // or closed here; trySend turns that case into a SOCKET_CLOSED failure.
            val sendResult = trySend(stateReader.getActiveConnection(), msg, bytes)

            when (sendResult) {
                is WsPacketSendResult.Success -> logSendPacket(msg)
                is WsPacketSendResult.Rejected -> Unit

                is WsPacketSendResult.Failure -> {
                    WKLoggerUtils.instance.d(
                        TAG,
                        "WebSocket send failed, reconnecting: reason=${sendResult.reason}, detail=${sendResult.detail}"
                    )
                    // The reconnect request is made while the connection lock is still held,
                    // because unlocking happens only in finally.
                    writer.reconnect("sendPacket", "send_failure")
                }
            }
            return sendResult
        } finally {
            if (locked) writer.unlockConnectionLock()
        }

    }

    private fun checkConnectionState(msg: WKBaseMsg): WsPacketSendResult.Rejected? {
        // Type 1 packets skip the business-packet check and depend only on canSendConnectPacket.
        if (msg.packetType.toInt() == 1) {
            return if (stateReader.canSendConnectPacket()) {
                null
            } else {
                reject(
                    msg,
                    WsPacketSendRejectReason.SOCKET_NOT_READY_FOR_CONNECT,
                    "socket is not ready for CONNECT packet"
                )
            }
        }

        if (!stateReader.canSendBusinessPacket()) {
            val state = stateReader.currentConnectionState()
            // A connection that is still connecting or authenticating only rejects the packet; any
            // other unready state also sets shouldReconnect.
            if (state.isConnectingOrAuthenticating) {
                return reject(
                    msg,
                    WsPacketSendRejectReason.AUTHENTICATING,
                    "waiting for protocol connection phase=${state.phase}"
                )
            }
            return reject(
                msg,
                WsPacketSendRejectReason.NOT_CONNECTED,
                "waiting for websocket reconnect",
                shouldReconnect = true
            )
        }
        return null
    }

    private fun trySend(
        connection: WsConnection?,
        msg: WKBaseMsg,
        bytes: ByteArray
    ): WsPacketSendResult {
        if (connection == null || connection.isOpen.not()) {
            return WsPacketSendResult.Failure(
                packet = msg,
                reason = WsPacketSendFailureReason.SOCKET_CLOSED,
                detail = "connection is null or closed"
            )
        }

        return try {
            // A false return from the transport gets the same SOCKET_CLOSED reason as a missing
            // connection; only the detail text differs.
            if (connection.send(bytes)) {
                WsPacketSendResult.Success(
                    packet = msg,
                    byteCount = bytes.size,
                    connectionId = connection.id
                )
            } else {
                WsPacketSendResult.Failure(
                    packet = msg,
                    reason = WsPacketSendFailureReason.SOCKET_CLOSED,
                    detail = "transport returned false"
                )
            }
        } catch (e: BufferOverflowException) {
            // This catch comes before the generic Exception branch, so a buffer overflow keeps its
            // own reason; a null message leaves the detail empty.
            WsPacketSendResult.Failure(
                packet = msg,
                reason = WsPacketSendFailureReason.BUFFER_OVERFLOW,
                detail = e.message ?: "",
                throwable = e
            )
        } catch (e: Exception) {
            // Any other exception becomes TRANSPORT_EXCEPTION with a detail such as "IOException:
            // timeout", the simple class name followed by the message.
            WsPacketSendResult.Failure(
                packet = msg,
                reason = WsPacketSendFailureReason.TRANSPORT_EXCEPTION,
                detail = "${e.javaClass.simpleName}: ${e.message.orEmpty()}",
                throwable = e
            )
        }
    }

    private fun reject(
        msg: WKBaseMsg,
        reason: WsPacketSendRejectReason,
        detail: String,
        shouldReconnect: Boolean = false
    ): WsPacketSendResult.Rejected {
        return WsPacketSendResult.Rejected(
            packet = msg,
            reason = reason,
            detail = detail,
            shouldReconnect = shouldReconnect
        )
    }

    private fun logSendPacket(msg: WKBaseMsg) {
        // Only type 3 packets are logged on success, and the cast uses as?, so a type 3 packet of
        // another class logs null for the send fields.
        if (msg.packetType.toInt() != 3) return
        val sendPacket = msg as? WKSendMsg
        WKLoggerUtils.instance.tag("发送消息").d(
            """
            最终推送WSS:
            connectionId=${stateReader.getActiveConnection()?.id}
            isConnected=${stateReader.isConnected()}
            packetType=${msg.packetType}
            clientSeq=${sendPacket?.clientSeq}
            clientMsgNo=${sendPacket?.clientMsgNo}
            channelId=${sendPacket?.channelId}
            channelType=${sendPacket?.channelType}
            remainingLength=${msg.remainingLength}
            packet=$msg
            """.trimIndent()
        )
    }

    private fun logRejected(rejected: WsPacketSendResult.Rejected) {
        WKLoggerUtils.instance.d(
            TAG,
            "WebSocket send rejected: packetType=${rejected.packet.packetType}, " +
                "reason=${rejected.reason}, detail=${rejected.detail}, reconnect=${rejected.shouldReconnect}"
        )
    }

    private companion object {
        const val TAG = "WsPacketSender"
    }
}
