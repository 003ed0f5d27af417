/*
 * Holds one channel archive; only archive_channel_name and is_deleted must be given, and
 * channel_list defaults to an empty list.
 */
package com.chat.uikit.enity

import com.chat.base.db.room.archive.ChannelArchiveItem

data class SaveArchiveRep(
    val archive_channel_index: Int? = null,
    val archive_channel_name: String,
    val channel_archive_id: Long? = null,
    val channel_list: List<ChannelArchiveItem>? = ArrayList<ChannelArchiveItem>(),
    val is_deleted: Int,
    val version: Long? = null
)
