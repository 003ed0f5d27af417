/*
 * Wraps a ChannelArchive with a mutable selection flag and unread count for one tab item.
 */
package com.chat.uikit.fragment.chat

import com.chat.base.db.room.archive.ChannelArchive

data class ChannelArchiveTabItemData(
    val channelArchive: ChannelArchive,
    var isSelected: Boolean = false,
    var unreadCount: Int = 0,
)
