package com.chat.uikit.fragment.chat

import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.kotlin.ext.IntExtKt.isKnownChatType
import java.util.UUID

internal class SortConversationKeepingNewestTask(
    private val list: List<ConversationMsg>,
    private val model: ConversationsViewModel
) {
    companion object {
        private fun isNotSystemUser(
            c: ConversationMsg
        ): Boolean {
            return "u_10001" != c.uiConversationMsg.channelID
        }

        // Conversations without a channel ID get a random key, so they are never merged
        private fun getChannelKey(
            c: ConversationMsg
        ): String {
            return if (!c.uiConversationMsg.channelID.isNullOrEmpty()) {
                "${c.uiConversationMsg.channelID}_${c.uiConversationMsg.channelType}"
            } else UUID.randomUUID().toString()
        }
    }
    /**
     * Returns a new list and leaves the input untouched. Sorting runs before distinctBy, so each
     * channel key keeps its newest entry. The sort is stable, so equal timestamps keep input
     * order.
     */
    suspend operator fun invoke(): List<ConversationMsg> = list.asSequence()
            .filter(::isNotSystemUser)
            .sortedByDescending { it.uiConversationMsg.lastMsgTimestamp }
            .distinctBy(::getChannelKey)
            .let { s ->

                val isKnownTypeList: MutableList<ConversationMsg> = mutableListOf()
                val isValidTypeList: MutableList<ConversationMsg> = mutableListOf()
                val isInvalidTypeList: MutableList<ConversationMsg> = mutableListOf()

                // Known types first, then valid ones, then the rest; each group keeps the time order
                s.forEach {
                    // isConversationMsgValid is consulted only when the type is not a known chat
                    // type.
                    when {
                        isKnownChatType(it.type) -> isKnownTypeList.add(it)
                        ConversationsViewModel.isConversationMsgValid(model, it) -> isValidTypeList.add(it)
                        else -> isInvalidTypeList.add(it)
                    }
                }
                // For example, known [A, B], valid [C] and invalid [D] give [A, B, C, D].
                isKnownTypeList + isValidTypeList + isInvalidTypeList
            }
}
