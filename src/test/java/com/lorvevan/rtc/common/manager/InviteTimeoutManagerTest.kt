/*
 * Checks InviteTimeoutManager with two invites. One timeout is cancelled before it can fire and so
 * emits nothing. The other, started with zero delay, emits its uid on timeoutEvents.
 */
package com.lorvevan.rtc.common.manager

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class InviteTimeoutManagerTest {
    @Test
    fun anUnansweredInviteTimesOutAndACancelledOneDoesNot() = runBlocking {
        val manager = InviteTimeoutManager()
        // UNDISPATCHED begins collecting before any timeout starts, so the first event cannot be
        // missed.
        val firstTimeout = async(start = CoroutineStart.UNDISPATCHED) { manager.timeoutEvents.first() }

        manager.startTimeout("answered", 60)
        manager.cancelTimeout("answered")
        manager.startTimeout("silent", 0)

        // The first event must be silent; the cancelled 60-unit timeout never gets there first.
        assertEquals("silent", withTimeout(5_000) { firstTimeout.await() }.uid)
        assertFalse(manager.hasTimeout("answered"))
    }
}
