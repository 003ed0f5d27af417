package com.chat.uikit.view

import org.junit.Assert.assertEquals
import org.junit.Test

/** A text message sent with "@all" and a member mention carries both, the way the chat input builds it. */
class ChatTextMessageFactoryTest {
    @Test
    fun mentionAllSentinelBecomesFlagNotUid() {
        val content = ChatTextMessageFactory.buildTextContent("@all @a hi", listOf("-1", "a"), emptyList())
        assertEquals("@all @a hi", content.content)
        assertEquals(1, content.mentionAll)
        assertEquals(listOf("a"), content.mentionInfo?.uids)
    }
}
