/*
 * Intents for the group detail store: one carries a replacement channel object, the other carries
 * only a group ID for a sync request.
 */
package com.chat.uikit.group.store

import androidx.compose.runtime.internal.StabilityInferred

import com.chat.api.entity.chanel.WKChannel

sealed class GroupDetailIntent {
    @StabilityInferred(parameters = 0)
    data class ChannelUpdate(
        val channel: WKChannel,
    ) : GroupDetailIntent()

    @StabilityInferred(parameters = 1)
    data class MyChannelSync(
        val groupId: String,
    ) : GroupDetailIntent()
}
