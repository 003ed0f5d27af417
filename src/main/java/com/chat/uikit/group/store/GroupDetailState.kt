/*
 * Single-variant screen state whose channel is nullable, so the state can exist without a channel.
 */
package com.chat.uikit.group.store

import androidx.compose.runtime.internal.StabilityInferred

import com.chat.api.entity.chanel.WKChannel

@StabilityInferred(parameters = 0)
sealed class GroupDetailState {
    data class Channel(
        val channel: WKChannel?,
    ) : GroupDetailState()
}
