/*
 * Holds one selectable conversation row with its enabled and selected flags.
 */
package com.chat.uikit.search.conversation

import com.chat.base.db.room.archive.ChannelArchiveItem

data class SearchConversationModel(
    var isSelected: Boolean,
    val channelArchiveItem: ChannelArchiveItem,
    var isEnabled: Boolean
)
