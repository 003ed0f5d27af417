/*
 * Applies each avatar refresh event from the group flow to the conversation list. The event's
 * channel is copied into the first row whose channel ID and type both match, and the adapter is
 * told to redraw that row. The update runs inside the fragment's runOnMain block.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.event.RefreshAvatarEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects avatar refresh events and updates adapter rows.
 * Handles incoming RefreshAvatarEvent values.
 */
internal class GroupAvatarCollector(
    private val fragment: ConversationArchiveFragment
) : FlowCollector<RefreshAvatarEvent> {

    override suspend fun emit(value: RefreshAvatarEvent) {
        onRefreshAvatar(value)
    }

    private suspend fun onRefreshAvatar(event: RefreshAvatarEvent) {
        val channel = event.channel
        event.from
        fragment.runOnMain {
            updateChannelAvatar(fragment, channel)
        }
    }

    private fun updateChannelAvatar(
        fragment: ConversationArchiveFragment,
        channel: WKChannel
    ) {
        val adapter = fragment.conversationAdapter
        // Matches on channelID and channel type, and only the first matching row is
        // updated.
        val searchIndex = adapter.data.indexOfFirst {
            it.uiConversationMsg.channelID == channel.channelID &&
                it.uiConversationMsg.channelType == channel.channelType
        }
        // A channel with no row in this list, for example a group that is not shown, means the
        // event is dropped without any adapter call.
        if (searchIndex == -1) {
            return
        }
        val updatedModel = adapter.data[searchIndex]
        updatedModel.uiConversationMsg.setChannel(channel)
        // The flag is set before notifyItemChanged so the rebind sees it; nothing in this class
        // clears it again.
        updatedModel.isUpdateChannelAvatar = true
        adapter.notifyItemChanged(searchIndex, updatedModel)
    }
}
