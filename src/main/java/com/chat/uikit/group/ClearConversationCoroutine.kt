/*
 * Clears this group's history by first reading the highest message seq in the channel. It sends
 * that seq to the server as the message offset, then applies it locally to the conversation offset
 * and unread count, and clears cached messages and reminders.
 */
package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.base.repository.ConversationUnreadRepository
import com.chat.uikit.R
import com.google.gson.JsonObject
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.flow.MsgFlowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 清空群聊消息：同步消息偏移、清除未读与提醒，并提示「已清空」。
 */
suspend fun GroupDetailActivity.clearConversation() {
    val gNo = groupNo ?: return
    val maxOrderSeq = WKIM.getInstance().msgManager.getMaxMessageSeqWithChannel(
        gNo,
        2
    )
    val param = JsonObject().apply {
        addProperty("channel_id", gNo)
        addProperty("channel_type", WKChannelType.GROUP)
        addProperty("message_seq", maxOrderSeq)
    }
    msgService.offsetMsg(param)
    ConversationDbManagerKt.instance.updateOffsetMsgSeq(gNo, 2, maxOrderSeq.toLong())
    ConversationUnreadRepository.clearUnread(gNo, 2, 0, maxOrderSeq.toLong())
    MsgFlowManager.clearWithChannel(gNo, 2)
    clearReminder(gNo)
    // The toast is posted on the main dispatcher because the steps before it may run on another
    // thread.
    withContext(Dispatchers.Main) {
        showToast(getString(R.string.cleared))
    }
}
