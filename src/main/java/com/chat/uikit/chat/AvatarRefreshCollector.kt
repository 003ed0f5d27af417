package com.chat.uikit.chat

import com.chat.api.flow.event.RefreshAvatarEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/**
 * Redraws the header avatar when this chat's channel avatar changed, and the sender avatars of
 * listed messages when a sender's avatar changed.
 */
class AvatarRefreshCollector(
    private val activity: ChatActivity,
) : FlowCollector<RefreshAvatarEvent> {
    override suspend fun emit(value: RefreshAvatarEvent) {
        val channel = value.channel
        if (channel.channelID == activity.channelId && channel.channelType == activity.channelType) {
            activity.channel = channel
            activity.renderHeaderAvatar(channel)
        } else {
            activity.updateMessageChannel(channel)
        }
    }
}

/** Passes only avatar events of this chat's channel or of a sender shown in its list. */
fun Flow<RefreshAvatarEvent>.avatarRefreshFilter(activity: ChatActivity): Flow<RefreshAvatarEvent> =
    filter { event ->
        val channel = event.channel
        (channel.channelID == activity.channelId && channel.channelType == activity.channelType) ||
            activity.adapter.data.any { it.wkMsg.fromUID == channel.channelID }
    }
