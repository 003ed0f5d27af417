/*
 * Turns each delete-conversation event into AddOnDeleteMsgData carrying the channel id and type,
 * and forwards it to the view model's deleteConversationFlow.
 */
package com.chat.uikit.fragment.chat

import com.obmeren.base.db.wkdb.flow.DeleteConversationEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 删除会话事件收集器
 */
internal class DeleteConversationCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<DeleteConversationEvent> {
    override suspend fun emit(value: DeleteConversationEvent) {
        val data = AddOnDeleteMsgData(value.channelId, value.channelType)
        fragment.conversationsViewModel.deleteConversationFlow.emit(data)
    }
}
