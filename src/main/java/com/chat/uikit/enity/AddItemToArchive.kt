/*
 * Pairs one archive id with the ChannelArchiveItem entries that go with it.
 */
package com.chat.uikit.enity

import com.chat.base.db.room.archive.ChannelArchiveItem

data class AddItemToArchive(
    val channel_archive_id:Long,
    val channel_list: List<ChannelArchiveItem>
)
