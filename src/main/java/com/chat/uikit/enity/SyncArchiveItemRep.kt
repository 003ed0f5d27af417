/*
 * Holds a required list of archive channel items with optional status and msg.
 */
package com.chat.uikit.enity

import com.chat.base.db.room.archive.ChannelArchiveItem

data class SyncArchiveItemRep(
    val channel_list: List<ChannelArchiveItem>,
    val status: Int? = null,
    val msg: String? = null
)
