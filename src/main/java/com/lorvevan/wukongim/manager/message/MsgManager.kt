package com.lorvevan.wukongim.manager.message

import android.content.ContentValues
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.task.MessageSyncTaskManager
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 消息管理. Sending goes through MsgManagerKt.
 */
class MsgManager private constructor() {

    fun sendMessage(
        content: WKMessageContent,
        setting: WKMsgSetting?,
        channelId: String?,
        channelType: Byte
    ): Boolean = MsgManagerKt.instance.sendMessage(content, setting, channelId, channelType)

    /**
     * Fetches the reactions of a channel changed after seq, and stores them.
     */
    fun setSyncMsgReaction(channelId: String, channelType: Byte, seq: Long) {
        MainScope().launch {
            MessageSyncTaskManager.syncReaction(channelId, channelType, seq)
        }
    }

    fun saveMsgReactions(list: List<WKMsgReaction>, source: String): Boolean {
        if (list.isEmpty()) return true
        return MsgDbManager.getInstance().insertReactions(list, source)
    }

    /**
     * 1 when the message JSON marks the message as deleted, else 0.
     */
    fun isDeletedMsg(jsonObject: JSONObject): Int {
        return if (jsonObject.optInt("is_deleted") == 1) 1 else 0
    }

    fun getWithClientMsgNO(clientMsgNo: String): WKMsg? =
        MsgDbManager.getInstance().getWithClientMsgNO(clientMsgNo, true)

    fun getWithMessageID(messageId: String): WKMsg? =
        MsgDbManager.getInstance().queryWithMessageId(messageId, true)

    fun getMaxMessageSeqWithChannel(channelId: String, channelType: Byte): Int =
        MsgDbManager.getInstance().getMaxMessageSeq(channelId, channelType)

    fun getMaxOrderSeqWithChannel(channelId: String, channelType: Byte): Long =
        MsgDbManager.getInstance().queryMaxOrderSeq(channelId, channelType)

    fun getMsgReactions(messageId: String): List<WKMsgReaction>? =
        MsgDbManager.getInstance().queryReactions(listOf(messageId))

    /**
     * Stores a message made on this device that is never sent (a call record, say).
     */
    fun saveLocalMsg(msg: WKMsg, source: String): Long {
        val clientSeq = MsgDbManagerKt.instance.insert(msg)
        if (clientSeq > 0) {
            msg.clientSeq = clientSeq
            MsgFlowManager.refreshMessage(msg, true, source)
        }
        return clientSeq
    }

    /**
     * Local delete: the rows are marked deleted and the chat is told.
     */
    fun deleteWithClientMsgNos(clientMsgNos: List<String>, messageIds: List<String> = emptyList()) {
        clientMsgNos.forEach(::deleteWithClientMsgNO)
        messageIds.forEach { messageId ->
            val msg = getWithMessageID(messageId) ?: return@forEach
            deleteWithMsgId(msg.clientMsgNO, messageId)
        }
    }

    fun deleteWithClientMsgNO(clientMsgNo: String?) {
        if (clientMsgNo.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("is_deleted", 1)
        DBManager.wkDBHelperKt.update("message", values, "client_msg_no=?", arrayOf(clientMsgNo))
        val msg = getWithClientMsgNO(clientMsgNo) ?: return
        msg.isDeleted = 1
        MsgFlowManager.setDeleteMsg(msg)
    }

    fun deleteWithMsgId(clientMsgNo: String?, messageId: String?) {
        if (!clientMsgNo.isNullOrEmpty()) {
            deleteWithClientMsgNO(clientMsgNo)
            return
        }
        if (messageId.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("is_deleted", 1)
        DBManager.wkDBHelperKt.update("message", values, "message_id=?", arrayOf(messageId))
    }

    companion object {
        private val instance = MsgManager()

        @JvmStatic
        fun getInstance(): MsgManager = instance
    }
}
