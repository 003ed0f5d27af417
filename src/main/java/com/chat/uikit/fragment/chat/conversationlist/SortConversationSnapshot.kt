/*
 * Builds the display order of a conversation snapshot: drops one fixed channel, removes duplicate
 * channels, sorts newest first, then groups the entries.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.kotlin.ext.IntExtKt.isKnownChatType
import java.util.UUID

internal fun sortConversationSnapshot(
    snapshot: List<ConversationMsg>,
    fragment: ConversationArchiveFragment,
): MutableList<ConversationMsg> {
    // An empty snapshot returns a new empty mutable list right away.
    if (snapshot.isEmpty()) return mutableListOf()

    val filteredList = snapshot.filterNot { msg ->
        msg.uiConversationMsg.channelID == "u_10001"
    }

    // Entries without a channel ID get a random key, so they are never dropped as duplicates.
    val uniqueList = filteredList.distinctBy {
        // distinctBy keeps the first entry per channel and type in snapshot order, before sorting,
        // so the kept copy need not be the newest.
        val channelID = it.uiConversationMsg.channelID
        if (!channelID.isNullOrEmpty()) {
            "${channelID}_${it.uiConversationMsg.channelType.toInt()}"
        } else {
            UUID.randomUUID().toString()
        }
    }

    val sortByTimestamp = uniqueList.sortedByDescending { it.uiConversationMsg.lastMsgTimestamp }

    // partition preserves order, so each group stays newest first.
    val (knownTypeList, unknownTypeList) = sortByTimestamp.partition { isKnownChatType(it.type) }
    val (topList, normalList) = unknownTypeList.partition { fragment.checkTopConversation(it) }

    // Known types come first, then pinned entries, then the rest; for example, pinned entries at
    // times 5 and 9 with a known type at 1 give the known type, then 9, then 5.
    return (knownTypeList + topList + normalList).toMutableList()
}
