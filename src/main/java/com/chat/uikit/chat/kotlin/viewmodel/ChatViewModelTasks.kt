package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.message.test.EditMessageReq
import com.chat.base.util.WKLoggerUtils
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager

/**
 * Deletes the conversation on the server with its page version, then marks the local row deleted
 * and tells the conversation list to drop it.
 */
internal suspend fun ChatViewModel.deleteConversationTask(channelId: String?, channelType: Byte) {
    if (channelId.isNullOrEmpty()) return
    val conversation = ConversationDbManager.getInstance().query(channelId, channelType)
    val pageVersion = conversation?.pageVersion?.toLongOrNull() ?: 0L
    conversationService.deleteConversationone(channelId, channelType, pageVersion)
    ConversationDbManager.getInstance().updateIsDeleted(channelId, channelType, 1)
    ConversationFlowManager.pushDeleteConversation(channelId, channelType)
}

/**
 * Sends the edited text of a message; the message seq comes from the local copy of the message.
 */
internal suspend fun ChatViewModel.editMessageTask(
    channelId: String,
    messageId: String,
    channelType: Byte,
    content: String
) {
    val msg = MsgDbManager.getInstance().queryWithMessageId(messageId, false)
    messageService.editMsg(EditMessageReq(messageId, msg?.messageSeq ?: 0, channelId, channelType, content))
}

/**
 * Recounts the group's members for a change reported by [from].
 */
internal suspend fun ChatViewModel.updateMemberNumberFromSourceTask(channelId: String, from: String) {
    WKLoggerUtils.getInstance().d("ChatViewModel-getMemberCount-统计群成员数量", "groupNo=$channelId from=$from")
    updateMemberNumberTask(channelId, 2, System.currentTimeMillis())
}

/**
 * Loads the page that holds [targetOrderSeq]: the newest page when the target lies within [limit]
 * messages of [maxOrderSeq] (so the unread ones after a first unread show), else the page that ends
 * at the target, with newer pages left open.
 */
internal suspend fun ChatViewModel.loadMessagesAt(
    channelId: String,
    channelType: Byte,
    targetOrderSeq: Long,
    reason: String,
    scrollToPosition: Boolean,
    maxOrderSeq: Long,
    limit: Int,
    type: LoadMessageType
) {
    WKLoggerUtils.getInstance().d(
        ChatViewModel.CHAT_LATEST_MESSAGE_SYNC_TAG,
        "loadMessagesAt channelId=$channelId channelType=${channelType.toInt()} targetOrderSeq=$targetOrderSeq maxOrderSeq=$maxOrderSeq scrollToPosition=$scrollToPosition limit=$limit type=$type reason=$reason"
    )
    val endOrderSeq = if (targetOrderSeq < maxOrderSeq && maxOrderSeq - targetOrderSeq < limit * 1000L) maxOrderSeq else targetOrderSeq
    isCanLoadMore = endOrderSeq < maxOrderSeq
    loadOlderMessages(
        channelId = channelId,
        channelType = channelType,
        startMessageSeq = endOrderSeq,
        from = reason,
        containsSeq = true,
        limit = limit,
        type = type
    )
}
