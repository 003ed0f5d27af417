/*
 * Pushes one updated message to the presenter first and then into its conversation row, so only
 * the row holding that message is redrawn.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.message.WKMsg

/**
 * Refreshes the conversation row for a single updated message.
 */
class ConversationRefreshObserver(
    private val fragment: ConversationArchiveFragment,
    private val wKMsg: WKMsg
) {
    suspend fun observe() {
        fragment.presenter.onMessageUpdated(wKMsg)
        fragment.runOnMain {
            refreshConversationForMessage(fragment, wKMsg)
        }
    }

    private fun refreshConversationForMessage(
        fragment: ConversationArchiveFragment,
        msg: WKMsg
    ) {
        val adapter = fragment.conversationAdapter
        if (fragment.messageIndexer.contains(adapter.data, msg)) {
            val index = fragment.messageIndexer.indexOf(adapter.data, msg)
            if (index != -1) {
                // The row is located by messageIndexer; if contains passes but indexOf still gives
                // -1, nothing changes. The row itself is sent as the change payload.
                adapter.data[index].uiConversationMsg.setMsg(msg)
                adapter.notifyItemChanged(index, adapter.data[index])
            }
        }
    }
}
