package com.chat.uikit.fragment.chat

import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.kotlin.ext.IntExtKt.isKnownChatType
import java.util.UUID

internal class SortConversationTask(
    private val list: MutableList<ConversationMsg>,
    private val model: ConversationsViewModel
) {
    private fun isNotSystemUser(
        c: ConversationMsg
    ): Boolean {
        // Any conversation whose channel ID is exactly "u_10001" is dropped from the result.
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

    suspend operator fun invoke(): List<ConversationMsg> {
        // Sorting runs before deduplication, so each channel key keeps its newest entry.
        val sorted = list.asSequence()
            .filter(this::isNotSystemUser)
            .toList()
            .asSequence()
            .sortedByDescending { it.uiConversationMsg.lastMsgTimestamp }
            .distinctBy(this::getChannelKey)
            .toList()

        val isKnownTypeList: MutableList<ConversationMsg> = mutableListOf()
        val isValidTypeList: MutableList<ConversationMsg> = mutableListOf()
        val isInvalidTypeList: MutableList<ConversationMsg> = mutableListOf()

        // Known types first, then valid ones, then the rest; each group keeps the time order
        sorted.forEach {
            // Known types are checked first, so isConversationMsgValid runs only for unknown
            // types.
            when {
                isKnownChatType(it.type) -> isKnownTypeList.add(it)
                ConversationsViewModel.isConversationMsgValid(model, it) -> isValidTypeList.add(it)
                else -> isInvalidTypeList.add(it)
            }
        }
        // Rewrites the caller's list in place; the return value is that same list.
        list.clear()
        list.addAll(isKnownTypeList + isValidTypeList + isInvalidTypeList)
        return list
    }
}
