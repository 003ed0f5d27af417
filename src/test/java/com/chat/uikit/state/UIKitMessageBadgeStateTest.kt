/*
 * Checks that UIKitMessageBadgeState.updateBadge emits "updateBadge" on
 * UnreadCountFlowManager.unreadCountChangedFlow.
 */
package com.chat.uikit.state

import com.chat.uikit.fragment.chat.UnreadCountFlowManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The app's badge update reaches the home screen's unread-count listener. */
class UIKitMessageBadgeStateTest {
    @Test
    fun updateBadgeSignalsUnreadCountListeners() = runBlocking {
        // UNDISPATCHED starts the collector at once, so it is subscribed before updateBadge emits.
        // withTimeout ends the wait after 10 seconds with a TimeoutCancellationException.
        val received = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { UnreadCountFlowManager.unreadCountChangedFlow.first() }
        }
        UIKitMessageBadgeState.updateBadge()
        assertEquals("updateBadge", received.await())
    }
}
