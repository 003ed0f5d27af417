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
        // A batch without this chat's channel, or a null current channel, changes nothing.
        val currentChannel = status.find { it.channelIdValue == channelId && it.channelTypeValue == channelType }
            ?: return
        val ch = channel ?: return
        ch.online = currentChannel.onlineValue
        // lastOffline is written only when the channel is offline, so online updates keep the
        // previous value.
        if (ch.online == 0) {
            ch.lastOffline = currentChannel.lastOfflineValue
        }
        ch.deviceFlag = currentChannel.deviceFlagValue
        updateHeaderPresence(ch)
        Timber.tag("OnlineStatusPerf").d(
            "stage=ui_chat batchSize=%s current=%s applied=true online=%s deviceFlag=%s",
            status.size,
            currentChannel.channelIdValue,
            currentChannel.onlineValue,
            currentChannel.deviceFlagValue
        )
    }
}
