/*
 * Redraws the profile fragment's header avatar view with the channel carried by each refresh
 * event; the collector keeps no state of its own.
 */
package com.chat.uikit.fragment

import com.chat.api.flow.event.RefreshAvatarEvent
import kotlinx.coroutines.flow.FlowCollector

class AvatarRefreshCollector(private val fragment: ProfileFragment) : FlowCollector<RefreshAvatarEvent> {
    override suspend fun emit(value: RefreshAvatarEvent) {
        val binding = fragment.binding
        val headAvatar = binding.avatarView
        headAvatar.renderAvatar(value.channel)
    }
}
