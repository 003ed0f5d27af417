/*
 * Applies each channel-refresh event to the conversation list and compares channel-state snapshots
 * taken around the update to decide on logging. Every event then signals an unread-count recount.
 */
package com.chat.uikit.fragment.chat

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.flow.event.RefreshChannelEvent
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 频道刷新事件收集器
 */
internal class RefreshChannelCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<RefreshChannelEvent> {
    override suspend fun emit(value: RefreshChannelEvent) {
        val channel = value.channel
        // This snapshot is taken before the update and may be null when no conversation holds the
        // channel.
        val before = fragment.getConversationChannelState(channel.channelID, channel.channelType)
        // 本地已存储的频道优先，否则使用事件中的频道
        val localChannel = ChannelRepository.getChannel(channel.channelID, channel.channelType) ?: channel
        val updatedConversation = fragment.conversationsViewModel.updateConversationWithChannel(localChannel)
        val after = fragment.getConversationChannelState(channel.channelID, channel.channelType)
        val fromSetting = value.from.contains("Setting", ignoreCase = true)
        // The comparison is null-safe: if only one snapshot is null, a change is reported whenever
        // the other has a non-null mute or top.
        val stateChanged = before?.mute != after?.mute || before?.top != after?.top
        // This affects logging only, so a source such as "groupSetting" is logged even when
        // nothing changed.
        if (fromSetting || stateChanged) {
            WKLoggerUtils.getInstance().d(
                "SYNC2_CONVERSATION_CHAIN",
                "parent channelRefresh from=${value.from} channel=${channel.channelID}/${channel.channelType.toInt()}" +
                    " updatedConversation=$updatedConversation eventMute=${channel.mute}" +
                    " localMute=${localChannel.mute} before=${fragment.describeChannelState(before)}" +
                    " after=${fragment.describeChannelState(after)}"
            )
        }
        // This runs for every event, logged or not, and is tagged with the event source.
        UnreadCountFlowManager.notifyUnreadCountChanged("channelRefreshFlow(${value.from})")
    }
}
