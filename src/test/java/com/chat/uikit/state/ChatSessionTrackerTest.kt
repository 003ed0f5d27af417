package com.chat.uikit.state

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The chat screen that is open stays the active session when an older chat screen closes. */
class ChatSessionTrackerTest {
    @Test
    fun closingAnotherChatKeepsTheOpenOne() {
        ChatSessionTracker.setActiveSession("g1", 2)
        ChatSessionTracker.clearActiveSession("u1", 1)
        assertTrue(ChatSessionTracker.isActiveSession("g1", 2))
        ChatSessionTracker.clearActiveSession("g1", 2)
        assertFalse(ChatSessionTracker.isActiveSession("g1", 2))
    }
}
