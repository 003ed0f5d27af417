/*
 * Passes an archive list to the fragment's observeArchives, labelled with the fixed name
 * archiveListObserve.
 */
package com.chat.uikit.fragment.chat

import com.chat.base.db.room.archive.ChannelArchive

suspend fun observeArchiveList(fragment: ConversationsFragment, archiveList: List<ChannelArchive>) {
    fragment.observeArchives(archiveList, "archiveListObserve")
}
