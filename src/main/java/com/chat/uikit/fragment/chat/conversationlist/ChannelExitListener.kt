/*
 * Removes an exited channel from everywhere the archive list holds it: the stored conversation,
 * the view model entry unless the current archive is the unread one, and the adapter row, which is
 * removed on the main context. An unread-count change is posted only when the removed row had
 * unread messages.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.uikit.fragment.chat.UnreadCountFlowManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt

internal class ChannelExitListener(
    private val fragment: ConversationArchiveFragment,
    private val channel: WKChannel
) {

    suspend fun onChannelExit() {
        // The exited channel's conversation is deleted, so that no later reading of the list brings it back.
        ConversationDbManagerKt.instance.deleteConversation(channel.channelID, channel.channelType)
        val currentArchive: ChannelArchive? = fragment.getCurrentChannelArchive()
        // This is false when no archive is current, so the view model is then left unchanged.
        val notInUnreadArchive = currentArchive != null && !currentArchive.isUnreadChannelArchive()
        if (notInUnreadArchive) {
            fragment.getConversationsViewModel().removeConversation(channel.channelID, channel.channelType)
        }
        val hadUnread = fragment.withMainContext {
            removeChannelAndCheckUnread(fragment, channel)
        }
        if (hadUnread) {
            UnreadCountFlowManager.postUnreadCountChanged("exitChat")
        }
    }

    companion object {

        private fun removeChannelAndCheckUnread(
            fragment: ConversationArchiveFragment,
            channel: WKChannel
        ): Boolean {
            var removedIndex = -1
            val adapter = fragment.conversationAdapter
            adapter.data.forEachIndexed { index, item ->
                if (removedIndex == -1 && item.uiConversationMsg.channelID == channel.channelID && item.uiConversationMsg.channelType == channel.channelType) {
                    removedIndex = index
                }
            }
            if (removedIndex == -1) return false
            // Unread is read before removeAt because the row is gone afterwards; for example, a
            // row with unreadCount 3 returns true.
            val hadUnread = adapter.data[removedIndex].uiConversationMsg.unreadCount > 0
            adapter.removeAt(removedIndex)
            return hadUnread
        }
    }
}
