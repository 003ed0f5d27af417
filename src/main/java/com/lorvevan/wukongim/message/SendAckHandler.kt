/*
 * Handles the server's acknowledgement of a message this client sent. handle writes the ack into
 * the stored message unless noPersist is set. On that path it also updates OGP data, refreshes the
 * message and refreshes the conversation. If nothing was stored or updated, it builds a minimal
 * WKMsg from the ack fields instead. Either message then goes to the logs, to the ack flow, to
 * MsgManagerKt and to note search recording, in that order.
 */
package com.lorvevan.wukongim.message

import com.chat.api.entity.message.content.WKTextContent
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationRefreshReason
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.manager.NoteSearchCatchManager
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.utils.MessageOgpUtil
import java.util.Random
import timber.log.Timber

/**
 * 发送ack处理器
 */
class SendAckHandler {
    
    private companion object {
        const val TAG = "SendAckHandler"
    }

    /**
     * Only read by the auto-recall test branch in handle, to pick which test action runs.
     */
    private val random = Random()

    /**
     * Rebuilds the conversation entry from the acknowledged message and pushes it as a
     * MESSAGE_CHANGED refresh. handle calls it only after a non-null status update.
     */
    private fun refreshConversationAfterSendAck(msg: WKMsg) {
        val result = ConversationDbManagerKt.instance.updateConversationFromMessage(msg, 0)
        ConversationFlowManager.pushRefreshConversation(
            result,
            true,
            ConversationRefreshReason.MESSAGE_CHANGED,
            "updateMsgSendStatus"
        )
    }

    // 已发送的笔记消息（type 19）写入本地搜索记录，失败只记录日志
    private fun saveSentArticleIfNeeded(msg: WKMsg) {
        runCatching {
            if (msg.baseContentMsgModel?.type == WKMsgContentType.WK_NOTE) {
                NoteSearchCatchManager.insertMemoRecord(listOf(msg))
            }
        }.onFailure { e ->
            Timber.tag(TAG).e(e, "save sent article failed")
        }
    }

    /**
     * Finds the stored message by the ack's clientSeq and writes messageSeq, messageID and
     * reasonCode into it. A null result makes handle skip the OGP update and both refreshes.
     */
    private fun updateMsgSendStatus(data: WKSendAckMsg): WKMsg? {
        return MsgDbManager.getInstance().updateMsgStatusAndReasonCode(
            data.clientSeq,
            data.messageSeq,
            data.messageID,
            data.reasonCode
        )
    }

    /**
     * Only text messages with non-empty WKTextContent qualify. The update uses the ack's
     * messageSeq rather than the stored message's.
     */
    private fun updateOgpIfNeeded(updatedMsg: WKMsg, data: WKSendAckMsg) {
        val content = (updatedMsg.baseContentMsgModel as? WKTextContent)?.content
        if (updatedMsg.type == WKMsgContentType.WK_TEXT && !content.isNullOrEmpty()) {
            MessageOgpUtil.updateMessageOgp(
                updatedMsg.channelID,
                updatedMsg.channelType,
                updatedMsg.messageID,
                data.messageSeq,
                content
            )
        }
    }

    /**
     * 处理发送ack
     */
    fun handle(data: WKSendAckMsg, noPersist: Boolean) {
        // Stays null when noPersist is set or the update finds nothing, so the fallback below is
        // used.
        var updatedMsg: WKMsg? = null
        
        // 更新消息状态和reason code
        if (TestConfigSpUtil.getAutoRecall() && !noPersist) {
            val msg = updateMsgSendStatus(data)
            updatedMsg = msg
            // nextInt(3) yields 0, 1 or 2: 0 recalls, 1 deletes, and 2 falls to else and edits.
            val type = random.nextInt(3)
            when (type) {
                0 -> MsgTestHelp.doRecall(msg)
                1 -> MsgTestHelp.doDelete(msg)
                else -> MsgTestHelp.doEdit(msg)
            }
        } else {
            if (!noPersist) {
                val msg = updateMsgSendStatus(data)
                if (msg != null) {
                    updatedMsg = msg
                    updateOgpIfNeeded(msg, data)
                    MsgFlowManager.refreshMessage(msg, true, "updateMsgSendStatus")
                    refreshConversationAfterSendAck(msg)
                }
            } else {
                WKLoggerUtils.instance.d(TAG, "skip local send status update for no_persist SENDACK")
            }
        }
        
        // The fallback carries only the ack's own fields. Its channel fields and clientMsgNO stay
        // at their defaults, so the success log prints those defaults.
        val updatedMessage = updatedMsg ?: run {
            val ackOnlyMsg = WKMsg()
            ackOnlyMsg.clientSeq = data.clientSeq.toLong()
            ackOnlyMsg.messageID = data.messageID
            ackOnlyMsg.status = data.reasonCode.toInt()
            ackOnlyMsg.messageSeq = data.messageSeq.toInt()
            ackOnlyMsg
        }
        
        // 日志记录
        if (data.reasonCode == 1.toByte()) {
            WKLoggerUtils.instance.tag("发送消息").d(
                TAG,
                "收到发送成功ACK: clientSeq=${data.clientSeq}, messageId=${data.messageID}, messageSeq=${data.messageSeq}, status=${data.reasonCode}, channelId=${updatedMessage.channelID}, channelType=${updatedMessage.channelType}, clientMsgNo=${updatedMessage.clientMsgNO}"
            )
        } else {
            WKLoggerUtils.instance.d(
                TAG,
                "received SENDACK failure: clientSeq=${data.clientSeq}, reasonCode=${data.reasonCode}"
            )
        }
        
        // 通知消息发送ack
        MsgFlowManager.sendMsgAck(updatedMessage)
        
        // This call and the two around it run on every path, including noPersist. They receive
        // either the updated message or the ack-built fallback.
        MsgManagerKt.instance.onSendAck(data.clientSeq, data.reasonCode.toInt())

        // Also receives the fallback, so a note is recorded only when the message actually carries
        // note content.
        saveSentArticleIfNeeded(updatedMessage)
    }
}
