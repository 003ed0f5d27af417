package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.flow.AddChannelMembersEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Members added to this chat's group change its member count; the count in the header is
 * fetched again. Members of other channels are ignored.
 */
internal class AddChannelMembersCollector(
    private val activity: ChatActivity,
) : FlowCollector<AddChannelMembersEvent> {
    override suspend fun emit(value: AddChannelMembersEvent) {
        val ofThisChannel = value.members.any {
            it.channelID == activity.channelId && it.channelType == activity.channelType
        }
        if (ofThisChannel) {
            activity.viewModel.updateMemberNumber(activity.channelId, "addChannelMembers")
        }
    }
}
