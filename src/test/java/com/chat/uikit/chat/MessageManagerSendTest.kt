/*
 * Exercises MessageManager outside ChatActivity. It is built for channel u2 with a bare activity's
 * lifecycleScope, given one text and started. The test polls the IM layer's sending map for up to
 * 10 s, then checks the stored message, the conversation's latest message and the pending send
 * entry.
 */
package com.chat.uikit.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sending a text from the chat screen: ChatActivity.sendMessage queues it on its MessageManager,
 * which hands it to the IM layer; the message is stored as sending, its conversation is updated,
 * and its SEND packet waits for the server's ack.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MessageManagerSendTest {

    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid("me"); DBManager.openWkDb("me") }

    @Test
    fun aQueuedTextIsStoredAsSendingAndAwaitsItsAck() {
        // saveChannel returns the stored channel, which the manager needs; !! fails the test at
        // once if the save gives null.
        val channel = ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob" })!!
        val chat = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val manager = MessageManager("u2", 1, channel, chat.lifecycleScope)

        // The text is queued first and the queue only starts processing on the next call.
        manager.enqueueMessage(WKTextContent("hello"))
        manager.startQueueProcessing()

        val deadline = System.currentTimeMillis() + 10_000
        // The loop only sleeps and never idles the main looper. It ends as soon as the IM layer
        // has any sending entry, or after 10 s.
        while (MsgManagerKt.instance.sendingMsgHashMap.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val sent = MsgDbManager.getInstance().queryMessages().single()
        // Status 0 is the value expected for a message still waiting for its ack. The message is
        // also expected to be the only stored one.
        assertEquals(listOf("u2", 1.toByte(), "me", 0), listOf(sent.channelID, sent.channelType, sent.fromUID, sent.status))
        assertTrue(sent.content, sent.content.contains("hello"))
        val conversation = ConversationDbManagerKt.instance.queryConversationList().single { it.channelID == "u2" }
        // The conversation for u2 must now point at this same message, matched by clientMsgNO.
        assertEquals(sent.clientMsgNO, conversation.getWkMsg()?.clientMsgNO)
        // The sending map is keyed by the message's clientSeq converted to Int.
        assertNotNull(MsgManagerKt.instance.sendingMsgHashMap[sent.clientSeq.toInt()])
    }
}
