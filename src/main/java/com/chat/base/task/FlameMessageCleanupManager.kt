/*
 * Removes burn-after-reading messages from both the server and the local store. The sweep reads
 * every stored message and keeps those that are flagged, viewed and past their timer. It sends one
 * batch delete request to the server, then deletes the same messages locally whether or not the
 * request succeeded. The launch methods check login and run the work in the shared app coroutine
 * scope, logging failures instead of throwing. The single-message methods follow the same
 * remote-then-local order.
 */
package com.chat.base.task

import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MessageService
import com.chat.base.global.WKConstants
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.launch
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

object FlameMessageCleanupManager {
    /**
     * Set only by the launch path, so direct calls to the suspend sweep are not guarded against
     * overlap.
     */
    private val isCleaning = AtomicBoolean(false)
    private val messageService: MessageService by lazy { createMessageService() }

    private fun createMessageService(): MessageService {
        return RetrofitUtils.createService(MessageService::class.java)
    }

    @JvmStatic
    suspend fun cleanupExpiredFlameMessages() {
        val allMessages = MsgDbManager.getInstance().queryMessages()
        if (allMessages.isEmpty()) return

        val currentMillis = WKTimeUtils.getInstance().currentMills
        // With flameSecond 10 and viewedAt 2000 ms, the message expires at now 12000 because
        // 10000/1000 = 10 >= 10. At now 11999 it stays, since integer division gives 9. A
        // flameSecond of 0 expires as soon as the message is viewed.
        val expiredMessages = allMessages
            .filter { msg ->
                msg.flame == 1 &&
                    msg.viewed == 1 &&
                    (msg.flameSecond == 0 || ((currentMillis - msg.viewedAt) / 1000L >= msg.flameSecond))
            }
        if (expiredMessages.isEmpty()) return

        // A null messageID or channelID throws here, before any remote or local delete, and the
        // launcher logs it.
        val deleteList = expiredMessages.map { msg ->
            DeleteMessageReq(
                Objects.requireNonNull(msg.messageID),
                msg.messageSeq,
                Objects.requireNonNull(msg.channelID),
                msg.channelType
            )
        }

        // The finally block runs the local delete even if the server call throws, and the
        // exception then still propagates.
        try {
            messageService.deleteMsg(deleteList)
        } finally {
            deleteLocalMessages(expiredMessages)
        }
    }

    private fun deleteLocalMessages(messages: List<WKMsg>) {
        // Messages without a client number cannot be matched locally, so they are skipped.
        val clientMsgNos = messages
            .mapNotNull { it.clientMsgNO }
            .filter { it.isNotEmpty() }

        if (clientMsgNos.isEmpty()) return

        WKIM.getInstance().msgManager.deleteWithClientMsgNos(clientMsgNos)
    }

    @JvmStatic
    fun launchCleanupExpiredFlameMessages() {
        if (!WKConstants.isLogin()) return
        // A second call while a sweep is running returns at once.
        if (!isCleaning.compareAndSet(false, true)) return

        AppTaskScope.scope.launch {
            try {
                cleanupExpiredFlameMessages()
            } catch (e: Throwable) {
                WKLoggerUtils.getInstance().e("FlameMessageCleanupManager", "cleanupExpiredFlameMessages fail: ${e.message}")
            } finally {
                // The flag is reset even after a failure, so later sweeps can still start.
                isCleaning.set(false)
            }
        }
    }

    /**
     * 删除单条消息（先远程再本地，远程删除失败时也会删除本地）
     */
    @JvmStatic
    fun launchDeleteMessage(
        localClientMsgNo: String?,
        messageId: String?,
        messageSeq: Int,
        channelId: String?,
        channelType: Byte
    ) {
        // These checks make the requireNonNull calls below unable to fail.
        if (localClientMsgNo.isNullOrEmpty() || messageId.isNullOrEmpty() || channelId.isNullOrEmpty()) return
        if (!WKConstants.isLogin()) return

        val deleteReq = DeleteMessageReq(
            Objects.requireNonNull(messageId),
            messageSeq,
            Objects.requireNonNull(channelId),
            channelType
        )

        AppTaskScope.scope.launch {
            try {
                messageService.deleteMsg(listOf(deleteReq))
            } catch (e: Throwable) {
                WKLoggerUtils.getInstance().e("FlameMessageCleanupManager", "remote delete failed, removed locally: ${e.message}")
            } finally {
                WKIM.getInstance().msgManager.deleteWithClientMsgNO(localClientMsgNo)
            }
        }
    }

    private fun toDeleteRequest(msg: WKMsg): DeleteMessageReq {
        return DeleteMessageReq(
            Objects.requireNonNull(msg.messageID),
            msg.messageSeq,
            Objects.requireNonNull(msg.channelID),
            msg.channelType
        )
    }

    @JvmStatic
    fun launchDeleteMessage(msg: WKMsg) {
        if (msg.clientMsgNO.isNullOrEmpty()) return
        if (!WKConstants.isLogin()) return

        AppTaskScope.scope.launch {
            try {
                // The request is built inside try, so a null id is logged and the local delete
                // still runs.
                val deleteReq = toDeleteRequest(msg)
                messageService.deleteMsg(listOf(deleteReq))
            } catch (e: Throwable) {
                WKLoggerUtils.getInstance().e("FlameMessageCleanupManager", "remote delete failed, removed locally: ${e.message}")
            } finally {
                WKIM.getInstance().msgManager.deleteWithClientMsgNO(msg.clientMsgNO)
            }
        }
    }
}
