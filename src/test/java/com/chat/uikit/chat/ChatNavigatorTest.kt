/*
 * Checks that ChatNavigator, asked to open a one-to-one channel with unread messages, starts
 * ChatActivity with extras for the channel, the unread count and the order sequence where unread
 * begins. The test stores three messages and a conversation holding 2 unread. It opens the chat
 * from a bare ComponentActivity and then polls the started-activity queue, because the start may
 * arrive only after queued work has run.
 */
package com.chat.uikit.chat

import android.os.Looper
import androidx.activity.ComponentActivity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.base.router.ChatViewMenu
import com.chat.base.util.UserSpUtils
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opening a conversation starts the chat screen anchored at its first unread message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatNavigatorTest {

    /**
     * A fixed uid "me" is enough here, because this file has a single test.
     */
    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid("me"); DBManager.openWkDb("me") }

    @Test
    fun openingAChatWithUnreadMessagesAnchorsAtTheFirstUnread() {
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob" })
        // Three messages with messageSeq 1, 2 and 3 and orderSeq 1000, 2000 and 3000.
        val msgs = (1..3).map { seq ->
            WKMsg().apply {
                clientMsgNO = "no-$seq"; messageID = "m-$seq"; messageSeq = seq; orderSeq = seq * 1000L
                channelID = "u2"; channelType = 1; fromUID = "u2"; type = 1; timestamp = 1_700_000_000L + seq
                content = "{\"type\":1,\"content\":\"hi $seq\"}"
            }
        }
        MsgDbManager.getInstance().insertMsgList(msgs, "test")
        // The conversation points at the last message and counts 2 unread, so messages 2 and 3 are
        // the unread ones.
        ConversationDbManagerKt.instance.insertOrUpdateWithMsg(msgs.last(), 2)
        val from = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        ChatNavigator.getInstance().navigateToChat(ChatViewMenu(from, "u2", 1.toByte(), 0L, false))
        var opened = shadowOf(from).nextStartedActivity
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s, idling the main looper each round. If nothing starts,
        // opened stays null and the assertions below fail.
        while (opened == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(from).nextStartedActivity
        }

        assertEquals(ChatActivity::class.java.name, opened.component?.className)
        assertEquals("u2", opened.getStringExtra("channelId"))
        assertEquals(2, opened.getIntExtra("redDot", 0))
        // With 2 unread out of 3, the first unread is seq 2, whose orderSeq is 2 * 1000 = 2000.
        assertEquals(2000L, opened.getLongExtra("unreadStartMsgOrderSeq", 0L))
    }
}
