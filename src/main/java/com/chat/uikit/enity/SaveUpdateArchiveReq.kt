/*
 * Holds an archive's id, name, channel list, index, deletion flag and version; only archive_id and
 * version default to null.
 */
package com.chat.uikit.enity

import com.chat.base.db.room.archive.ChannelArchiveItem

data class SaveUpdateArchiveReq(
    val archive_id: Long? = null,
    val archive_name: String,
    val channel_list: List<ChannelArchiveItem>,
    val index: Int,
    val is_deleted: Int,
    val version: Long? = null,
)
