/*
 * Redraws this group's avatar when a refresh event arrives for it. The avatar view re-renders the
 * event's channel. The popup's image at index 0 is replaced with media built from the event's
 * avatar cache key. Either step is skipped when its view is null.
 */
package com.chat.uikit.group

import com.chat.api.flow.event.RefreshAvatarEvent
import kotlinx.coroutines.flow.FlowCollector

class RefreshAvatarCollector(
    private val activity: GroupDetailActivity,
) : FlowCollector<RefreshAvatarEvent> {
    override suspend fun emit(value: RefreshAvatarEvent) {
        handleRefreshAvatarEvent(value)
    }

    private fun handleRefreshAvatarEvent(event: RefreshAvatarEvent) {
        // Exact, case-sensitive match, unlike the case-insensitive check for added members.
        if (event.channel.channelID != activity.groupNo) {
            return
        }
        activity.groupAvatarView?.renderAvatar(event.channel)
        activity.groupAvatarPopup?.updateImage(
            0,
            activity.createGroupAvatarMedia(event.channel.channelID, avatarCacheKey = event.channel.avatarCacheKey)
        )
    }
}
