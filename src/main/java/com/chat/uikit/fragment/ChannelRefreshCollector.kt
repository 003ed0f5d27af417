/*
 * Passes on only refresh events whose channel ID equals the stored user ID, applying that channel
 * to the profile fragment; events for other channels are dropped.
 */
package com.chat.uikit.fragment

import com.chat.api.flow.event.RefreshChannelEvent
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.flow.FlowCollector

class ChannelRefreshCollector(private val fragment: ProfileFragment) : FlowCollector<RefreshChannelEvent> {
    override suspend fun emit(value: RefreshChannelEvent) {
        if (value.channel.channelID == UserSpUtils.getUid()) {
            fragment.applyChannel(value.channel)
        }
    }
}
