/*
 * Tracks outgoing message packets by client sequence until they are acknowledged or failed. track
 * registers a task and markSent records each send. markAck drops the task. retryPending resends
 * tasks awaiting an ack once their backoff has passed, and fails any that have reached
 * maxRetryCount. All state lives in one concurrent map keyed by clientSeq. track, markSent,
 * markAck and fail each publish a MessageSendEvent and log. On failure the task is removed before
 * markMessageFailed runs.
 */
package com.lorvevan.wukongim.manager.message

import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.base.util.DateUtils
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.message.type.WKSendingMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import java.util.concurrent.ConcurrentHashMap

/**
 * sendPacket reports whether the packet went out. The clock, retry limits, failure handler and
 * logger can be swapped, so timing and failure can be driven without the database.
 */
internal class OutgoingMessageTracker(
    private val sendPacket: (WKSendMsg) -> Boolean,
    private val nowSeconds: () -> Long = { DateUtils.getInstance().currentSeconds },
    private val maxRetryCount: Int = DEFAULT_MAX_RETRY_COUNT,
    private val retryBaseDelaySeconds: Long = DEFAULT_RETRY_BASE_DELAY_SECONDS,
    private val markMessageFailed: (Int) -> Unit = ::defaultMarkMessageFailed,
    private val logger: (String) -> Unit = { message ->
        WKLoggerUtils.instance.d(TAG, message)
    }
) {
    companion object {
        private const val TAG = "OutgoingMessageTracker"
        const val DEFAULT_MAX_RETRY_COUNT = 5
        const val DEFAULT_RETRY_BASE_DELAY_SECONDS = 10L

        private fun defaultMarkMessageFailed(clientSeq: Int) {
            val msg = MsgDbManager.getInstance().queryMsgWithStatus(clientSeq, 2)
            // If the lookup returns null, only the sequence number is logged and no message is
            // refreshed.
            if (msg != null) {
                MsgFlowManager.refreshMessage(msg, true, "updateMessageFailedStatus")
                WKLoggerUtils.instance.e(TAG, "消息发送失败:$msg")
            } else {
                WKLoggerUtils.instance.e(TAG, "消息发送失败:$clientSeq")
            }
        }
    }

    data class OutgoingMessageTask(
        val packet: WKSendMsg,
        val sendCount: Int,
        val lastSendAtSeconds: Long,
        val state: OutgoingSendState
    ) {
        /**
         * The delay must fully elapse. For example, last send at 100 with a 20-second delay allows
         * a retry when now is 120 or later.
         */
        fun canRetry(nowSeconds: Long, retryDelaySeconds: Long): Boolean {
            return nowSeconds - lastSendAtSeconds >= retryDelaySeconds
        }

        /**
         * The legacy flag is true only for SENT_WAIT_ACK, and sendTime carries the last send time
         * in seconds.
         */
        fun toLegacySendingMsg(): WKSendingMsg {
            return WKSendingMsg(
                sendCount,
                packet,
                state == OutgoingSendState.SENT_WAIT_ACK
            ).also { sendingMsg ->
                sendingMsg.sendTime = lastSendAtSeconds
            }
        }
    }

    // Task values are immutable and are replaced through copy inside compute calls, so each update
    // for a key happens atomically.
    private val pending = ConcurrentHashMap<Int, OutgoingMessageTask>()

    fun track(msg: WKSendMsg) {
        val clientSeq = msg.clientSeq
        // An existing task is kept as is. Tracking the same clientSeq again neither resets
        // sendCount nor replaces the packet, though Tracked is still published.
        pending.compute(clientSeq) { _, existing ->
            existing ?: OutgoingMessageTask(
                packet = msg,
                sendCount = 0,
                lastSendAtSeconds = 0,
                state = OutgoingSendState.READY_TO_SEND
            )
        }
        MessageSendEventFlow.publish(MessageSendEvent.Tracked(clientSeq))
    }

    fun markSent(clientSeq: Int) {
        // sendCount and the send timestamp change only here. An unknown or already removed
        // clientSeq yields null, and the method returns with no event.
        val task = pending.computeIfPresent(clientSeq) { _, current ->
            current.copy(
                sendCount = current.sendCount + 1,
                lastSendAtSeconds = nowSeconds(),
                state = OutgoingSendState.SENT_WAIT_ACK
            )
        } ?: return
        MessageSendEventFlow.publish(MessageSendEvent.Sent(clientSeq, task.sendCount))
        WKLoggerUtils.instance.event(
            "message_send_sent",
            category = LogCategory.MESSAGE,
            context = LogContext(
                channelId = task.packet.channelId,
                channelType = task.packet.channelType
            ),
            fields = mapOf(
                "clientSeq" to clientSeq,
                "clientMsgNo" to task.packet.clientMsgNo,
                "sendCount" to task.sendCount
            )
        )
        logger("outgoing_sent clientSeq=$clientSeq sendCount=${task.sendCount} pending=${pending.size}")
    }

    fun markAck(clientSeq: Int, reasonCode: Int) {
        // The task is removed whatever reasonCode says, so a second ack for the same sequence
        // finds nothing and does nothing.
        val task = pending.remove(clientSeq) ?: return
        MessageSendEventFlow.publish(MessageSendEvent.Acked(clientSeq, reasonCode))
        WKLoggerUtils.instance.event(
            "message_send_ack",
            category = LogCategory.MESSAGE,
            fields = mapOf(
                "clientSeq" to clientSeq,
                "reasonCode" to reasonCode,
                "sendCount" to task.sendCount
            )
        )
        logger("outgoing_ack clientSeq=$clientSeq reasonCode=$reasonCode sendCount=${task.sendCount} pending=${pending.size}")
    }

    fun markAllFailed(reason: String) {
        // The keys are copied first so that the removals done by fail do not run into the live key
        // view being walked.
        val keys = pending.keys.toList()
        keys.forEach { clientSeq ->
            fail(clientSeq, reason)
        }
    }

    fun clearAcked() {
        // Entries are dropped silently here: no event is published and the failure handler is not
        // called.
        pending.entries.removeIf { (_, task) ->
            task.state == OutgoingSendState.ACKED
        }
    }

    @JvmOverloads
    fun retryPending(sourceEvent: String, ignoreBackoff: Boolean = false) {
        // The map's forEach tolerates removals during the walk, so the removes and fail calls
        // below are allowed mid-iteration.
        pending.forEach { (clientSeq, task) ->
            when (task.state) {
                OutgoingSendState.ACKED,
                OutgoingSendState.FAILED -> pending.remove(clientSeq)
                OutgoingSendState.SENT_WAIT_ACK -> {
                    // ignoreBackoff skips only the delay check; the retry limit below still
                    // applies.
                    if (!ignoreBackoff && !task.canRetry(nowSeconds(), retryDelaySeconds(task.sendCount))) {
                        return@forEach
                    }
                    // With the default limit of 5, a task already sent five times is failed when
                    // its next retry falls due instead of being sent again.
                    if (task.sendCount >= maxRetryCount) {
                        fail(clientSeq, "max_retry_$sourceEvent")
                        return@forEach
                    }
                    // If sendPacket returns false, the task is left unchanged, so the next
                    // retryPending call considers it again. Tasks in other states, such as
                    // READY_TO_SEND, are skipped.
                    if (sendPacket(task.packet)) {
                        MessageSendEventFlow.publish(MessageSendEvent.Retried(clientSeq, sourceEvent, task.sendCount))
                        WKLoggerUtils.instance.event(
                            "message_send_retry",
                            category = LogCategory.MESSAGE,
                            fields = mapOf(
                                "clientSeq" to clientSeq,
                                "reason" to sourceEvent,
                                "sendCount" to task.sendCount
                            )
                        )
                        logger("outgoing_retry result=sent clientSeq=$clientSeq reason=$sourceEvent sendCount=${task.sendCount}")
                    } else {
                        logger("outgoing_retry result=blocked clientSeq=$clientSeq reason=$sourceEvent sendCount=${task.sendCount}")
                    }
                }
                else -> {}
            }
        }
    }

    fun contains(clientSeq: Int): Boolean = pending.containsKey(clientSeq)

    fun size(): Int = pending.size

    fun getLegacySendingMessages(): ConcurrentHashMap<Int, WKSendingMsg> {
        // Callers receive a fresh map of converted tasks, so changing it does not affect pending.
        val copy = ConcurrentHashMap<Int, WKSendingMsg>()
        pending.forEach { (clientSeq, task) ->
            copy[clientSeq] = task.toLegacySendingMsg()
        }
        return copy
    }

    // Exponential backoff: base delay doubled per prior send, capped at 16x.
    private fun retryDelaySeconds(sendCount: Int): Long {
        // For sendCount 0 or 1 the multiplier is 1 (10 seconds by default). For 2 it is 20
        // seconds, for 3 it is 40, and for 5 or more it is 160.
        val multiplier = 1L shl (sendCount - 1).coerceAtLeast(0).coerceAtMost(4)
        return retryBaseDelaySeconds * multiplier
    }

    private fun fail(clientSeq: Int, reason: String) {
        // Removing first means a concurrent ack or a repeated fail for the same sequence finds no
        // task, so the failure handler runs at most once.
        val task = pending.remove(clientSeq) ?: return
        markMessageFailed(clientSeq)
        MessageSendEventFlow.publish(MessageSendEvent.Failed(clientSeq, reason))
        WKLoggerUtils.instance.event(
            "message_send_failed",
            WKLoggerUtils.Companion.LogLevel.WARN,
            category = LogCategory.MESSAGE,
            fields = mapOf(
                "clientSeq" to clientSeq,
                "reason" to reason,
                "sendCount" to task.sendCount
            )
        )
        logger("outgoing_fail clientSeq=$clientSeq reason=$reason sendCount=${task.sendCount} pending=${pending.size}")
    }
}
