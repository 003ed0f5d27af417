/*
 * Handles channel refresh events for a chat screen. Events for any other channel go to
 * updateMessageChannel and stop there. For the open channel, the code reloads it from
 * ChannelRepository, merges it with the current channel through preserveChatBackgroundLocalExtra,
 * and stores the result on the activity. It then pushes that result to the header, input panel,
 * member counts and chat background. The ChatBgTrace logs record the background summary at the
 * event, local and merged stages.
 */
package com.chat.uikit.chat

import android.view.View
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.flow.event.RefreshChannelEvent
import com.chat.base.capability.chatbackground.ChatBackgroundCapabilityManager
import com.chat.base.capability.chatbackground.SetChatBgMenu
import com.chat.uikit.R
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ChannelRefreshCollector(
    private val activity: ChatActivity
) : FlowCollector<RefreshChannelEvent> {
    override suspend fun emit(value: RefreshChannelEvent) {
        activity.handleChannelRefresh(value)
    }

    private suspend fun ChatActivity.handleChannelRefresh(eventData: RefreshChannelEvent) {
        val channel = eventData.channel
        Timber.tag("Master").d("collect channelRefreshFlow from=" + eventData.from)
        // Both id and type must match, so the same id with a different type counts as another
        // channel.
        if (channel.channelID != channelId || channel.channelType != channelType) {
            activity.updateMessageChannel(channel)
            return
        }
        Timber.tag("ChatBgTrace").d(
            "stage=channelRefresh_event from=%s channelId=%s channelType=%s eventBg=%s",
            eventData.from,
            channelId,
            channelType,
            buildChatBgSummary(channel)
        )
        // The stored copy wins over the event payload, which is used only when the repository
        // returns null.
        val localChannel = ChannelRepository.getChannel(channelId, channelType) ?: channel
        Timber.tag("ChatBgTrace").d(
            "stage=channelRefresh_local from=%s channelId=%s channelType=%s localBg=%s",
            eventData.from,
            channelId,
            channelType,
            buildChatBgSummary(localChannel)
        )
        // This reads the old this.channel, so it must stay ahead of the assignment below.
        val mergedChannel = preserveChatBackgroundLocalExtra(this.channel, localChannel)
        Timber.tag("ChatBgTrace").d(
            "stage=channelRefresh_merged from=%s channelId=%s channelType=%s mergedBg=%s",
            eventData.from,
            channelId,
            channelType,
            buildChatBgSummary(mergedChannel)
        )
        this.channel = mergedChannel
        updateTempView(mergedChannel)
        showChannelName(mergedChannel)
        bindChannelSigns(mergedChannel)
        wkVBinding.chatInputPanel.updateChannel(mergedChannel)
        setVipState()
        renderHeaderAvatar(mergedChannel)
        // Counts are skipped for channel type 1 and when there is no server member count. The
        // online count is shown only when above zero, so zero leaves the subtitle as it was.
        if (mergedChannel.channelType != 1.toByte() && mergedChannel.hasServerExtra(ChannelExtraKeys.memberCount)) {
            viewModel.memberCountLiveData.postValue(mergedChannel.memberCount)
            if (mergedChannel.hasServerExtra(ChannelExtraKeys.onlineCount)) {
                val onlineCount = mergedChannel.getServerExtra(ChannelExtraKeys.onlineCount).toInt()
                if (onlineCount > 0) {
                    wkVBinding.topLayout.subtitleCountTv.visibility = View.VISIBLE
                    wkVBinding.topLayout.subtitleCountTv.text =
                        String.format(getString(R.string.online_count), onlineCount)
                }
            }
        }
        ChatBackgroundCapabilityManager.apply(
            SetChatBgMenu(
                channelId,
                channelType,
                wkVBinding.imageView,
                wkVBinding.rootLayout,
                wkVBinding.blurView,
                mergedChannel
            )
        )
    }
}
