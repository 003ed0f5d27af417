/*
 * Orders channel archives by ascending archive_channel_index; equal indices compare as zero.
 */
package com.chat.uikit.fragment.chat

import com.chat.base.db.room.archive.ChannelArchive

class ArchiveIndexComparator : Comparator<ChannelArchive> {
    override fun compare(a: ChannelArchive, b: ChannelArchive): Int {
        return compareValues(a.archive_channel_index, b.archive_channel_index)
    }
}
