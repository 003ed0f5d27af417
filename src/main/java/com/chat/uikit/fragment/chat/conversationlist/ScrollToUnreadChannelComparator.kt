/*
 * Orders conversations by last message timestamp, oldest first; an entry with no conversation data
 * counts as timestamp zero.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.uikit.enity.ConversationMsg
import kotlin.comparisons.compareValues

internal class ScrollToUnreadChannelComparator : Comparator<ConversationMsg> {
    override fun compare(first: ConversationMsg, second: ConversationMsg): Int {
        val lastTimestamp = first.uiConversationMsg?.lastMsgTimestamp ?: 0L
        val otherLastTimestamp = second.uiConversationMsg?.lastMsgTimestamp ?: 0L
        // Ascending order, so timestamps 100 and 200 give a negative result and 100 sorts first.
        return compareValues(lastTimestamp, otherLastTimestamp)
    }
}
