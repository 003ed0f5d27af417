/*
 * Drives OutgoingMessageTracker with a fake clock in now. A tracked message starts its wait at
 * markSent, retryPending resends it once its wait has run out, and each wait doubles the one
 * before. Messages are failed after the last try or dropped on ack. The tracker's callbacks record
 * resends and failures in plain lists for the assertions.
 */
package com.lorvevan.wukongim.manager.message

import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.chat.base.base.BaseApp

/** The ack bookkeeping of outgoing messages: resend after a doubling backoff, fail after the last try, stop on ack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class OutgoingMessageTrackerTest {
    private var now = 1_000L
    private val resent = mutableListOf<Int>()
    private val failed = mutableListOf<Int>()
    /**
     * A base delay of 10 s and at most 2 tries. Each sendPacket records the clientSeq and reports
     * success, and each failure is recorded in failed.
     */
    private val tracker = OutgoingMessageTracker(
        sendPacket = { resent += it.clientSeq; true },
        nowSeconds = { now },
        maxRetryCount = 2,
        retryBaseDelaySeconds = 10,
        markMessageFailed = { failed += it },
        logger = {}
    )

    @Test
    fun anUnackedMessageIsResentAfterItsBackoffAndFailedAfterItsLastTry() {
        // markSent starts the first 10 s wait at now = 1000.
        tracker.track(WKSendMsg(clientSeq = 7))
        tracker.markSent(7)
        // At 9 s nothing is resent; at 10 s the message goes out again.
        now += 9
        tracker.retryPending("timer")
        assertEquals(emptyList<Int>(), resent)
        now += 1
        tracker.retryPending("timer")
        assertEquals(listOf(7), resent)
        tracker.markSent(7)
        // The second wait is twice the first.
        now += 19
        tracker.retryPending("timer")
        assertEquals(emptyList<Int>(), failed)
        now += 1
        tracker.retryPending("timer")
        assertEquals(listOf(7), resent)
        assertEquals(listOf(7), failed)
        assertFalse(tracker.contains(7))
    }

    @Test
    fun anAckedMessageIsNeitherResentNorFailed() {
        tracker.track(WKSendMsg(clientSeq = 8))
        tracker.markSent(8)
        // The ack removes the message, so even a retry that ignores backoff finds nothing, and the
        // tracker is empty.
        tracker.markAck(8, 1)
        now += 1_000
        tracker.retryPending("resend", ignoreBackoff = true)
        assertEquals(listOf(emptyList<Int>(), emptyList<Int>(), 0), listOf(resent, failed, tracker.size()))
    }
}
