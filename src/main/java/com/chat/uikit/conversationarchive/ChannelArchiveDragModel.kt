package com.chat.uikit.conversationarchive

import com.chat.base.db.room.archive.ChannelArchive
import com.drake.brv.item.ItemDrag

/**
 * The default is computed once at construction; changing channelArchive later leaves it unchanged.
 */
data class ChannelArchiveDragModel(
    var channelArchive: ChannelArchive,
    // The archive with id 1 cannot be dragged; all others drag vertically (UP | DOWN)
    override var itemOrientationDrag: Int = if (channelArchive.channel_archive_id == 1L){
        0
    } else {
        3
    }
):ItemDrag{
}
