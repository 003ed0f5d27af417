package com.lorvevan.wukongim.manager.message

import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.task.MessageSyncTaskManager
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

    companion object {
        private val instance = MsgManager()

        @JvmStatic
        fun getInstance(): MsgManager = instance
    }
}
