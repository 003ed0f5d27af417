/*
 * Checks that MsgManager.getWithContentTypes pages text messages across all channels by timestamp,
 * newest first, with a cursor. Each test gets a fresh database under a unique uid through
 * OpenDbRule.
 */
package com.lorvevan.wukongim.manager.message

import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MsgManagerTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("msg_manager_${System.nanoTime()}") }

    /**
     * Every message is text (type 1) from u2 on channel type 1; only the number, channel, orderSeq
     * and timestamp differ.
     */
    private fun msg(no: String, channel: String, orderSeq: Long, timestamp: Long) = WKMsg().apply {
        clientMsgNO = no; messageID = "m-$no"; this.orderSeq = orderSeq
        channelID = channel; channelType = 1; fromUID = "u2"; type = 1; this.timestamp = timestamp
        content = "{\"type\":1,\"content\":\"hi\"}"
    }

    @Test
    fun messagesOfAllChannelsArePagedNewestFirstByTime() {
        // order_seq is per channel: b1 has the highest order_seq but sits between a1 and a2 in time.
        assertTrue(MsgDbManager.getInstance().insertMsgList(listOf(
            msg("a1", "A", 1000L, 1_700_000_100L),
            msg("a2", "A", 2000L, 1_700_000_300L),
            msg("b1", "B", 50000L, 1_700_000_200L)
        ), "test"))
        val manager = MsgManager.getInstance()

        // A cursor of 0 starts at the newest, so a limit of 2 gives a2 (…300), then b1 (…200). The
        // second call passes b1's timestamp and returns only a1 (…100), so the cursor's own
        // message is not repeated.
        val first = manager.getWithContentTypes(intArrayOf(1), 0L, 2)!!
        val second = manager.getWithContentTypes(intArrayOf(1), first.last().timestamp, 2)!!
        assertEquals(listOf("a2", "b1", "a1"), (first + second).map { it.clientMsgNO })
    }
}
