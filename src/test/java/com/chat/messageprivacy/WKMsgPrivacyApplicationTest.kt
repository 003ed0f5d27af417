/*
 * Opens a message database for one uid and inserts three messages with expire times of 0, five
 * seconds ago and one hour ahead. It then starts the auto-delete timer on real time and waits up
 * to 10 s for the count to fall to two. The timer is stopped in finally so that it does not
 * outlive the test.
 */
package com.chat.messageprivacy

import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Auto-delete: once signed in, messages whose expire time has passed leave the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WKMsgPrivacyApplicationTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("auto_delete_test_uid") }

    @Test
    fun onlyExpiredMessagesAreDeleted() {
        // The expire times are in seconds, so now - 5 lies five seconds in the past.
        val now = System.currentTimeMillis() / 1000
        // The message with an expire time of 0 must survive, so 0 is not treated as a time in the
        // past.
        MsgDbManager.getInstance().insertMsgList(listOf(0L to "kept", now - 5 to "expired", now + 3600 to "later").map { (expire, no) ->
            WKMsg().apply {
                clientMsgNO = no; messageID = "m-$no"; channelID = "u2"; channelType = 1; fromUID = "u2"; type = 1
                timestamp = now; expireTimestamp = expire; content = "{\"type\":1,\"content\":\"hi\"}"
            }
        }, "test")

        val app = WKMsgPrivacyApplication.getInstance()
        try {
            app.startAutoDeleteTimer()
            val deadline = System.currentTimeMillis() + 10_000
            // The wait also ends at the deadline, so a timer that never fires shows up as a failed
            // assertion instead of a hang.
            while (MsgDbManager.getInstance().queryMessages().size > 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        } finally {
            app.stopAutoDeleteTimer()
        }

        // The numbers are sorted so that the order of the query does not matter.
        assertEquals(listOf("kept", "later"), MsgDbManager.getInstance().queryMessages().map { it.clientMsgNO }.sorted())
    }
}
