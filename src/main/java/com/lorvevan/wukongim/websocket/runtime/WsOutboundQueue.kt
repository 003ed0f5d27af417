/*
 * Buffers outbound WebSocket packets so they go out in order when the connection allows, and
 * batches acknowledgement packets. send routes each packet by its type: straight to sender, into
 * the ack queue (type 6), into the ordered business queue (type 3), or, for any other type, sent
 * at once or queued while sending is not allowed. drain launches a coroutine that empties the
 * business queue and then flushes acks. Both queues and the flags are guarded by one lock, while
 * sender runs outside it. A failed send puts packets back at the front and asks for a reconnect.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WsOutboundQueue(
    private val scope: CoroutineScope,
    private val sender: (WKBaseMsg) -> WsPacketSendResult,
    private val canSendBusinessPacket: () -> Boolean,
    private val requestReconnect: (String, String) -> Unit,
    private val logDebug: (String) -> Unit = { message -> WKLoggerUtils.instance.d(TAG, message) },
    private val logError: (String) -> Unit = { message -> WKLoggerUtils.instance.e(TAG, message) },
) {
    // Guards both queues, ackFlushJob and the two flags, and every read or change of them happens
    // while holding it.
    private val lock = Any()
    private val businessQueue = ArrayDeque<WKBaseMsg>()
    private val ackQueue = ArrayDeque<WKBaseMsg>()
    private var ackFlushJob: Job? = null
    // True while the pending ackFlushJob is the full-batch flush, so that acks arriving after the
    // 50th do not relaunch it.
    private var ackFlushImmediate = false
    // Set while drainBusiness runs, so only one drain proceeds at a time and enqueueBusiness keeps
    // queuing behind it.
    private var businessDraining = false

    // Returns true when the packet was sent, queued, or ignored as a duplicate of a queued one,
    // and false when a direct send failed or the business queue was full. Acks always return true.
    fun send(packet: WKBaseMsg): Boolean {
        return when (packet.packetType.toInt()) {
            // Packet types 1 and 7 are sent directly, bypassing both queues
            1, 7 -> sender(packet).isSuccess
            6 -> enqueueAck(packet)
            3 -> enqueueBusiness(packet)
            else -> sendOrQueueBusiness(packet)
        }
    }

    fun drain(reason: String) {
        // Runs on scope so the caller does not block; business packets go before the ack flush.
        scope.launch {
            drainBusiness(reason)
            flushAck("drain_" + reason)
        }
    }

    private fun enqueueBusiness(packet: WKBaseMsg): Boolean {
        synchronized(lock) {
            // A non-empty queue or a running drain forces queuing even when connected, so a new
            // packet can't overtake earlier ones.
            if (!canSendBusinessPacket() || businessQueue.isNotEmpty() || businessDraining) {
                if (hasQueuedEquivalent(packet)) {
                    logDebug("ws_diag event=send_business_duplicate result=ignored packetType=${packet.packetType.toInt()}")
                    return true
                }
                if (businessQueue.size >= MAX_BUSINESS_QUEUE_SIZE) {
                    logError(
                        "ws_diag event=send_queue_full result=rejected packetType=${packet.packetType.toInt()} " +
                            "size=${businessQueue.size} capacity=$MAX_BUSINESS_QUEUE_SIZE"
                    )
                    return false
                }
                businessQueue.addLast(packet)
                logDebug("ws_diag event=send_business_queued result=success size=${businessQueue.size}")
                return true
            }
        }
        // The send happens outside the lock. On failure the packet goes back to the front so it
        // leads the next drain, unless an equivalent is queued or the queue holds 500. The call
        // still returns false.
        val result = sender(packet)
        if (result.isSuccess) {
            publishBusinessPacketSent(packet)
        } else {
            synchronized(lock) {
                if (!hasQueuedEquivalent(packet) && businessQueue.size < MAX_BUSINESS_QUEUE_SIZE) {
                    businessQueue.addFirst(packet)
                }
            }
            requestReconnect("outboundQueue", "business_send_failed")
        }
        return result.isSuccess
    }

    // Unlike type 3, these packets are sent at once whenever sending is allowed, even if the
    // business queue still holds packets.
    private fun sendOrQueueBusiness(packet: WKBaseMsg): Boolean {
        if (!canSendBusinessPacket()) {
            synchronized(lock) {
                if (hasQueuedEquivalent(packet)) {
                    logDebug("ws_diag event=send_business_duplicate result=ignored packetType=${packet.packetType.toInt()}")
                    return true
                }
                if (businessQueue.size >= MAX_BUSINESS_QUEUE_SIZE) {
                    logError(
                        "ws_diag event=send_queue_full result=rejected packetType=${packet.packetType.toInt()} " +
                            "size=${businessQueue.size} capacity=$MAX_BUSINESS_QUEUE_SIZE"
                    )
                    return false
                }
                businessQueue.addLast(packet)
            }
            requestReconnect("outboundQueue", "not_connected")
            return true
        }
        val result = sender(packet)
        if (result.isSuccess) {
            publishBusinessPacketSent(packet)
        }
        return result.isSuccess
    }

    private fun drainBusiness(reason: String) {
        synchronized(lock) {
            // When a drain is already running, this call returns and the running drain picks up
            // any newly queued packets.
            if (businessDraining) return
            businessDraining = true
        }
        var sent = 0
        while (canSendBusinessPacket()) {
            val packet = synchronized(lock) {
                // The flag is cleared under the same lock that found the queue empty, so an
                // enqueue right after sees no drain and sends directly.
                businessQueue.pollFirst().also { if (it == null) businessDraining = false }
            } ?: break
            val result = sender(packet)
            if (!result.isSuccess) {
                synchronized(lock) {
                    if (!hasQueuedEquivalent(packet)) {
                        businessQueue.addFirst(packet)
                    }
                }
                requestReconnect("outboundQueueDrain", "business_drain_failed")
                break
            }
            publishBusinessPacketSent(packet)
            sent++
        }
        // Also clears the flag on the paths that leave the loop through a lost connection or a
        // failed send.
        synchronized(lock) { businessDraining = false }
        if (sent > 0) {
            logDebug("ws_diag event=send_queue_drained result=success from=" + reason + " count=" + sent)
        }
    }

    private fun hasQueuedEquivalent(packet: WKBaseMsg): Boolean {
        // Only type 3 packets that are WKSendMsg are deduplicated, by clientSeq. For example, a
        // second send with clientSeq 42 while 42 is queued is ignored and reported as success.
        if (packet.packetType.toInt() != 3) {
            return false
        }
        val send = packet as? WKSendMsg ?: return false
        return businessQueue.any { queued ->
            queued.packetType.toInt() == 3 &&
                (queued as? WKSendMsg)?.clientSeq == send.clientSeq
        }
    }

    private fun publishBusinessPacketSent(packet: WKBaseMsg) {
        // Only type 3 WKSendMsg packets publish SendPacketSent, carrying their clientSeq.
        if (packet.packetType.toInt() != 3) return
        val send = packet as? WKSendMsg ?: return
        WsOutboundEventFlow.publish(WsOutboundEvent.SendPacketSent(send.clientSeq))
    }

    // Acks are batched: flushed after a short delay, or at once when the batch is full
    private fun enqueueAck(packet: WKBaseMsg): Boolean {
        synchronized(lock) {
            ackQueue.addLast(packet)
            // For example, the 50th pending ack cancels the 100 ms timer and launches an immediate
            // flush. The 51st ack launches nothing while that flush is pending.
            if (ackQueue.size >= MAX_ACK_BATCH_SIZE) {
                if (!ackFlushImmediate) {
                    ackFlushJob?.cancel()
                    ackFlushImmediate = true
                    ackFlushJob = scope.launch {
                        flushAck("ack_batch_full")
                    }
                }
            } else if (ackFlushJob == null) {
                ackFlushImmediate = false
                ackFlushJob = scope.launch {
                    delay(ACK_FLUSH_DELAY_MS)
                    flushAck("ack_delay")
                }
            }
        }
        return true
    }

    private fun flushAck(reason: String) {
        val batch = synchronized(lock) {
            // Takes the whole queue and resets the job state under the lock, so acks arriving
            // during the send start a new batch.
            ackFlushJob?.cancel()
            ackFlushJob = null
            ackFlushImmediate = false
            if (ackQueue.isEmpty()) return@synchronized emptyList()
            buildList {
                while (ackQueue.isNotEmpty()) {
                    add(ackQueue.removeFirst())
                }
            }
        }
        if (batch.isEmpty()) return
        if (!canSendBusinessPacket()) {
            synchronized(lock) {
                // The batch is appended behind any acks that arrived since it was taken.
                batch.forEach { ackQueue.addLast(it) }
            }
            requestReconnect("outboundAckFlush", "not_connected")
            return
        }
        var sent = 0
        for (index in batch.indices) {
            val ack = batch[index]
            val result = sender(ack)
            if (!result.isSuccess) {
                synchronized(lock) {
                    // Restores the unsent tail in reverse with addFirst so it keeps its order
                    // ahead of newer acks. For example, a batch of 5 failing at index 2 puts back
                    // acks 2, 3 and 4.
                    for (restoreIndex in batch.lastIndex downTo index) {
                        ackQueue.addFirst(batch[restoreIndex])
                    }
                }
                logError("ws_diag event=send_revack_batch result=failure from=" + reason + " sent=" + sent + " count=" + batch.size)
                requestReconnect("outboundAckFlush", "ack_send_failed")
                return
            }
            sent++
        }
    }

    companion object {
        private const val TAG = "WsOutboundQueue"
        /**
         * Capacity of the business queue. Enqueue paths reject new packets at this size.
         */
        const val MAX_BUSINESS_QUEUE_SIZE = 500
        const val MAX_ACK_BATCH_SIZE: Int = 50
        const val ACK_FLUSH_DELAY_MS: Long = 100
    }
}
