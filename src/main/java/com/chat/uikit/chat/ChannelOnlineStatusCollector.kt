/*
 * Pushes batches of channel presence data into an open chat screen: only the entry whose id and
 * type match the activity's channel is used, and its presence fields are copied onto the
 * activity's channel before the header is redrawn.
 */
package com.chat.uikit.chat

import com.obmeren.base.db.ChannelOnlineStatusData
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ChannelOnlineStatusCollector(
    private val activity: ChatActivity
) : FlowCollector<List<ChannelOnlineStatusData>> {
    override suspend fun emit(value: List<ChannelOnlineStatusData>) {
        activity.applyBatchOnlineStatus(value)
    }

    private suspend fun ChatActivity.applyBatchOnlineStatus(status: List<ChannelOnlineStatusData>) {
        val currentChannel = status.find { it.channelId == channelId && it.channelType == channelType }
            ?: return
        val ch = channel ?: return
        ch.online = currentChannel.online
        // The last offline time is copied only when the channel is offline, so an online update
        // keeps the earlier value.
        if (ch.online == 0) {
            ch.lastOffline = currentChannel.lastOffline
        }
        ch.deviceFlag = currentChannel.deviceFlag
        updateHeaderPresence(ch)
        Timber.tag("OnlineStatusPerf").d(
            "stage=ui_chat batchSize=%s current=%s applied=true online=%s deviceFlag=%s",
            status.size,
            currentChannel.channelId,
            currentChannel.online,
            currentChannel.deviceFlag
        )
    }
}
