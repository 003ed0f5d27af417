package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.R
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Mute and pin to top from a row's popup on the chats tab, against the running server stand-in: the
 * user wrote to two friends (from another device); the lower row, muted, shows the mute icon, and
 * pinned to top moves above the other; both stay so after the app has fetched the channel again,
 * and the server answers what it holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ChatRowMuteTopWithServerJobTest {

    @Test
    fun aChatMutedAndPinnedToTopFromItsRowStaysSo() {
        val me = registerOnServer()
        val (ann, bob) = List(2) { registerOnServer().also { befriendOnServer(me, it) } }
        // Written from the user's other device: the chats carry no unread count, which would hide the mute icon.
        ServerIm(me, "${me.uid}-pad").run {
            for (f in listOf(ann, bob)) { send(WKSendMsg(1, "to-${f.uid}", f.uid, 1, """{"type":1,"content":"hello"}""")); next<WKSendAckMsg> {} }
        }
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { chats(home).toSet() == setOf(ann.uid, bob.uid) }
        val (first, second) = chats(home)

        var mark = serverLog().length
        fromPopup(home, screen, second, home.getString(R.string.close_channel_notice))
        screen.waitUntil { fetchedSince(mark, second) && row(home, second)?.findViewById<View>(R.id.ivMute)?.isShown == true }
        assertEquals(1, me.call("GET", "channels/$second/1").asJsonObject["mute"].asInt)

        mark = serverLog().length
        fromPopup(home, screen, second, home.getString(R.string.msg_top))
        screen.waitUntil { fetchedSince(mark, second) && chats(home) == listOf(second, first) }
        assertEquals(1, me.call("GET", "channels/$second/1").asJsonObject["stick"].asInt)
        // The fetched channel saved and shown: the row keeps both.
        Thread.sleep(500)
        screen.idle()
        assertEquals(listOf(second, first), chats(home))
        assertEquals(true, row(home, second)?.findViewById<View>(R.id.ivMute)?.isShown)
    }

    /** The app fetched [uid]'s channel from the server after the log's length [mark]. */
    private fun fetchedSince(mark: Int, uid: String) = serverLog().substring(mark).contains("GET /v1/channels/$uid/1")

    private fun list(home: com.chat.uikit.HomeActivity) =
        allViews(home.window.decorView).firstOrNull { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown } as RecyclerView?

    /** The chats' channel ids in the order the tab shows them. */
    private fun chats(home: com.chat.uikit.HomeActivity) =
        (list(home)?.adapter as ConversationAdapter?)?.data.orEmpty().filter { it.type == 0 }.map { it.uiConversationMsg.channelID }

    private fun row(home: com.chat.uikit.HomeActivity, uid: String): View? = list(home)?.let { list ->
        list.children.firstOrNull { (list.adapter as ConversationAdapter).data.getOrNull(list.getChildAdapterPosition(it))?.uiConversationMsg?.channelID == uid }
    }

    /** Holds a finger on [uid]'s row and taps the popup's item [item]. */
    private fun fromPopup(home: com.chat.uikit.HomeActivity, screen: com.chat.uikit.ComposeTree, uid: String, item: String) {
        Thread.sleep(600) // a user's pace: the app drops a tap within 500 ms of the one before
        var content: View? = null
        screen.waitUntil { content = row(home, uid)?.findViewById(R.id.contentLayout); content != null }
        longPressAsUser(content!!)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tapAsUser(allViews(popup).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text?.toString() == item } })
    }
}
