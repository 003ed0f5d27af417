/*
 * Checks that SortConversationTask keeps only the newer of two entries for one channel. It also
 * checks that the result is ordered by last message timestamp, newest first.
 */
package com.chat.uikit.fragment.chat

import com.chat.uikit.enity.ConversationMsg
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortConversationTaskTest {

    private fun conversation(channelId: String, timestamp: Long) = ConversationMsg(
        WKUIConversationMsg().apply { channelID = channelId; channelType = 1; lastMsgTimestamp = timestamp }, 1)

    @Test
    fun twoEntriesForOneChannelKeepTheNewest() {
        // The input is u2@1, u3@2, u2@3. The expected output is u2@3 then u3@2, so the u2@1 entry
        // must be dropped and the rest sorted in descending order.
        val list = mutableListOf(conversation("u2", 1L), conversation("u3", 2L), conversation("u2", 3L))

        val sorted = runBlocking { SortConversationTask(list, ConversationsViewModel())() }

        assertEquals(listOf("u2" to 3L, "u3" to 2L), sorted.map { it.uiConversationMsg.channelID to it.uiConversationMsg.lastMsgTimestamp })
    }
}
