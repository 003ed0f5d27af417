/*
 * Checks MsgDbManager's message and extra storage against a real database opened for a fixed uid.
 * A message is inserted, inserted again with a changed status under the same client_msg_no, and
 * given a remote extra. The test then reads it back and compares its fields, its extra, the
 * channel's max seq and the list of stored messages.
 */
package com.obmeren.base.db.wkdb.manager.msg

import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MsgDbManagerTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("im_test_uid") }

    @Test
    fun aStoredMessageIsReadBackWithItsExtraAndKeepsOneRowPerClientMsgNo() {
        val db = MsgDbManager.getInstance()
        val msg = WKMsg().apply {
            clientMsgNO = "no-1"; messageID = "m-1"; messageSeq = 7; orderSeq = 7000L
            channelID = "g1"; channelType = 2; fromUID = "u2"; type = 1; timestamp = 1_700_000_000L
            content = "{\"type\":1,\"content\":\"hi\"}"
        }
        assertTrue(db.insertMsgList(listOf(msg), "test"))
        // Inserting assigns the message object a positive clientSeq.
        assertTrue(msg.clientSeq > 0)
        // The same client_msg_no again updates the row instead of adding one.
        msg.status = 1
        assertTrue(db.insertMsgList(listOf(msg), "test"))
        // The extra is tied to the message by messageID and channel, and is read back through
        // remoteExtra.
        db.insertMsgExtras(listOf(WKMsgExtra().apply {
            messageID = "m-1"; channelID = "g1"; channelType = 2; readed = 1; revoke = 1; extraVersion = 3L
        }), true)

        val read = db.getWithClientMsgNO("no-1", false)!!
        // status reads back as 1, so the second insert updated the row.
        assertEquals(listOf("m-1", 7, 7000L, "g1", 2.toByte(), "u2", 1, 1), read.run {
            listOf(messageID, messageSeq, orderSeq, channelID, channelType, fromUID, type, status)
        })
        assertEquals("{\"type\":1,\"content\":\"hi\"}", read.content)
        assertEquals("1,1,3", read.remoteExtra.run { "$readed,$revoke,$extraVersion" })
        // The highest messageSeq stored for channel g1 of type 2 is 7.
        assertEquals(7, db.getMaxMessageSeq("g1", 2.toByte()))
        // Only one row exists, so the repeated client_msg_no did not add a second message.
        assertEquals(listOf("no-1"), db.queryMessages().map { it.clientMsgNO })
    }
}
