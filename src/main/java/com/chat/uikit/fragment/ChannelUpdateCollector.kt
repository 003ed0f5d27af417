/*
 * Handles channel update events for the signed-in user's own channel and refreshes the profile
 * header and the cached user info in UserSpUtils. Events for any other channel are ignored. The
 * stored copy of the channel is read on a background dispatcher, with the event's own copy used
 * when none is found.
 */
package com.chat.uikit.fragment

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.flow.event.MyChannelUpdateEvent
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelUpdateCollector(
    private val fragment: ProfileFragment
) : FlowCollector<MyChannelUpdateEvent> {

    override suspend fun emit(value: MyChannelUpdateEvent) {
        handleChannelUpdate(value)
    }

    private suspend fun handleChannelUpdate(event: MyChannelUpdateEvent) {
        val updated = event.channel
        // Both checks must pass: for example, an update for the user's uid with channelType 2
        // returns here.
        if (updated.channelID != UserSpUtils.uid || updated.channelType != 1.toByte()) return

        // Re-read the channel off the main thread; fall back to the event's copy.
        val channel = withContext(Dispatchers.Default) {
            ChannelRepository.getChannel(
                updated.channelID,
                updated.channelType
            )
        } ?: updated

        // A missing or blank short number leaves the ID line and the stored short_no as they were.
        val serverShortNo = channel.getServerExtra(ChannelExtraKeys.shortNo) as String?
        if (!serverShortNo.isNullOrBlank()) {
            fragment.binding.nameFay.text = fragment.getString(
                R.string.profile_user_id,
                serverShortNo
            )
            UserSpUtils.setUserInfo(UserSpUtils.userInfo.also { it.short_no = serverShortNo })
        }
        val newName = channel.channelName
        // The name is stored without a blank check, unlike the short number above.
        UserSpUtils.userInfo = UserSpUtils.userInfo.also { it.name = newName }
        fragment.updateNameText(newName)
        fragment.applyChannel(channel)
    }
}
