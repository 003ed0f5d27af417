package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.event.RefreshAvatarEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects avatar refresh events and updates the conversation list.
 * Handles incoming RefreshAvatarEvent values.
 */
internal class AvatarCollector(
    private val fragment: ConversationArchiveFragment
) : FlowCollector<RefreshAvatarEvent> {

    override suspend fun emit(value: RefreshAvatarEvent) {
        onRefreshAvatar(value)
    }

    private suspend fun onRefreshAvatar(event: RefreshAvatarEvent) {
        val channel = event.channel
        event.from
        // Adapter lookups and notifications run only on the main thread.
        fragment.runOnMain {
            updateChannelAvatar(fragment, channel)
        }
    }

    private fun updateChannelAvatar(
        fragment: ConversationArchiveFragment,
        channel: WKChannel
    ) {
        val adapter = fragment.conversationAdapter
        // Matches on channelID and channelType. When several rows share them, only the first one is refreshed.
        val searchIndex = adapter.data.indexOfFirst {
            it.uiConversationMsg.channelID == channel.channelID &&
                it.uiConversationMsg.channelType == channel.channelType
        }
        // Events for channels not shown in the list do nothing.
        if (searchIndex == -1) {
            return
        }
        val updatedModel = adapter.data[searchIndex]
        updatedModel.uiConversationMsg.setChannel(channel)
        updatedModel.isUpdateChannelAvatar = true
        // The updated model goes along as the change payload.
        adapter.notifyItemChanged(searchIndex, updatedModel)
    }
}
