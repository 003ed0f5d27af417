/*
 * Starts the app from a stored session and sets up a group chat. It stores a group channel, one
 * receipt-enabled location message sent by "me" with 2 readers, and a pinned record for that
 * message, then opens the chat through the router. It asserts that the pinned bar's icon starts
 * MessagePinActivity. It also asserts that a long press on the message bubble opens a popup whose
 * read-count row starts ReadMsgMembersActivity with the message and group ids. waitFor drives the
 * main looper, because the chat start, the pinned bar and the list rows all appear only after
 * queued work.
 */
package com.chat.uikit.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.advanced.ui.ReadMsgMembersActivity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.net.LocalApiServer
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.uikit.chat.pin.MessagePinActivity
import com.lorvevan.wukongim.kotlin.db.MsgPinnedDbManagerKt
import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.solsario.faychat.PHONE
import com.solsario.faychat.startWithStoredSession
import com.solsario.faychat.R
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the start with a stored session, a group chat with a pinned place I sent that two members
 * have read: the pinned bar shows it and its side icon opens the pinned list; a long press on the
 * message opens the message popup, whose read-receipt row opens who has read it.
 * One test: it runs the real TSApplication (Hilt's ChatActivity needs it).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class ChatPinnedBarAndPopupTest {

    /**
     * The pinned sync answers with empty lists, so the pin the bar shows comes from the local
     * records stored below. Any other path gets an empty JSON object.
     */
    private val server = LocalApiServer { path ->
        if (path.endsWith("/message/pinned/sync")) """{"pinned_messages":[],"messages":[]}""" else "{}"
    }

    @Test
    fun thePinnedBarOpensThePinnedListAndThePopupsReadRowOpensTheReaders() {
        val launcher = startWithStoredSession()
        // The server is not a rule here. It is connected to the running application once the
        // stored-session start is done, and stopped by hand at the end.
        server.connect(RuntimeEnvironment.getApplication())

        ChannelRepository.saveChannel(WKChannel("g1", 2.toByte()).apply { channelName = "Team"; status = 1 })
        val mine = WKMsg().apply {
            clientMsgNO = "no-1"; messageID = "m1"; messageSeq = 1; orderSeq = 1000L; channelID = "g1"; channelType = 2
            // setting.receipt = 1 turns on read receipts for this message. The timestamp is the
            // current time in seconds.
            fromUID = "me"; type = 6; timestamp = System.currentTimeMillis() / 1000; setting.receipt = 1
            content = """{"type":6,"lat":31.2,"lng":121.5,"title":"Bund","address":"Zhongshan Rd"}"""
        }
        MsgDbManager.getInstance().insertMsgList(listOf(mine), "test")
        // readedCount = 2 is the number formatted into the read-count text that the popup row is
        // matched on below.
        MsgDbManager.getInstance().insertMsgExtras(listOf(WKMsgExtra().apply {
            messageID = "m1"; channelID = "g1"; channelType = 2; readedCount = 2; is_pinned = 1
        }), false)
        MsgPinnedDbManagerKt.instance.addPinnedMessages(listOf(WKMsgPinned(messageId = "m1", messageSeq = 1, channelId = "g1", channelType = 2, version = 1)))

        RouterManager.openChat(ChatViewMenu(launcher, "g1", 2.toByte(), 0L, false))
        // Robolectric does not launch the started intent by itself. The test waits for the
        // launcher's next intent that targets ChatActivity and builds the real activity from that
        // intent.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, waitFor { shadowOf(launcher).nextStartedActivity?.takeIf { it.component?.className == ChatActivity::class.java.name } }).setup().get()
        val bar = chat.findViewById<View>(com.chat.uikit.R.id.messagePinLayout)
        // The bar turns visible only after the chat has loaded its pins. waitFor returns it once
        // its visibility is VISIBLE.
        waitFor { bar.takeIf { it.visibility == View.VISIBLE } }
        bar.findViewById<View>(com.chat.uikit.R.id.pinClickImg).performClick()
        val pinned = shadowOf(chat).nextStartedActivity
        assertEquals(MessagePinActivity::class.java.name, pinned.component?.className)
        assertEquals("g1", pinned.getStringExtra("channelId"))

        val list = chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        // The sandbox's window leaves the list no height: it gets a phone's size to lay out its rows.
        val row = waitFor {
            // Each attempt scrolls to the last item and lays the list out again, because rows may
            // be bound only after later main-looper work.
            list.scrollToPosition(chat.adapter.itemCount - 1)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            // Searches the whole view tree of the laid-out list for the first view with the bubble
            // id.
            all(list).firstOrNull { it.id == com.chat.uikit.R.id.bubbleLayout }
        }
        row.performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The expected row text is msg_read_count formatted with 2, the stored readedCount.
        val read = chat.getString(com.chat.base.R.string.msg_read_count, 2)
        // The target is a clickable ViewGroup that contains a TextView with exactly that text.
        // tapAsUser delivers a tap to it.
        tapAsUser(all(popup).first { it is ViewGroup && all(it).any { v -> (v as? TextView)?.text?.toString() == read } && it.hasOnClickListeners() })
        val readers = shadowOf(chat).nextStartedActivity
        assertEquals(ReadMsgMembersActivity::class.java.name, readers.component?.className)
        // The readers screen receives the message id and the group's channel id, passed as
        // group_no.
        assertEquals(listOf("m1", "g1"), listOf(readers.getStringExtra("message_id"), readers.getStringExtra("group_no")))
        server.stop()
    }

    /**
     * Depth-first list of v itself followed by all of its descendants.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) }?.toList() ?: emptyList())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads once at once, then every 20 ms idles the main looper and reads again, for up to 10 s.
     * If the value is still null, checkNotNull throws IllegalStateException with "timed out".
     */
    private fun <T : Any> waitFor(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
            value = read()
        }
        return checkNotNull(value) { "timed out" }
    }
}
