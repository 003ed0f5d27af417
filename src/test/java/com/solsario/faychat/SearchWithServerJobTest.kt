package com.solsario.faychat

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.chat.uikit.search.SearchAllActivity
import com.drake.statelayout.Status
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chats tab's search finds a friend by name and a message by a word (also one after a capital İ,
 * the word highlighted), shows the empty page for a word nobody used and clears its results with the
 * field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class SearchWithServerJobTest {

    @Test
    fun theChatsTabsSearchFindsAFriendAndAMessageAndClearsWithTheField() {
        val me = registerOnServer()
        val ann = registerOnServer()
        befriendOnServer(me, ann)
        val (home, screen) = loginThroughScreens(me)
        ServerIm(ann).run {
            send(WKSendMsg(1, "ann-ferry", me.uid, 1, """{"type":1,"content":"take the ferry"}""")); next<WKSendAckMsg> {}
            send(WKSendMsg(2, "ann-trip", me.uid, 1, """{"type":1,"content":"İstanbul trip"}""")); next<WKSendAckMsg> {}
        }
        screen.waitUntil { ChannelRepository.getChannel(ann.uid, 1)?.follow == 1 }
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("ann-trip", false) != null }
        val name = ChannelRepository.getChannel(ann.uid, 1)!!.channelName

        tapAsUser(home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single().fragmentBinding.searchIv)
        val search = startedByApp<SearchAllActivity>(screen)
        val field = search.findViewById<EditText>(R.id.searchEt)
        val pageState = search.binding.pageState

        // A friend's name finds her; her row opens her chat.
        tapAsUser(rowIn(search, screen, R.id.userRecyclerView, name, field))
        assertEquals(ann.uid, startedByApp<ChatActivity>(screen).intent.getStringExtra("channelId"))

        // A word from her message finds it; the row opens the chat.
        tapAsUser(rowIn(search, screen, R.id.msgRecyclerView, "ferry", field))
        assertEquals(ann.uid, startedByApp<ChatActivity>(screen).intent.getStringExtra("channelId"))

        // A word after a capital İ (one letter, two once lowercased) finds its message, the word lit.
        val shown = rowIn(search, screen, R.id.msgRecyclerView, "trip", field).findViewById<TextView>(R.id.contentTv).text as Spanned
        assertEquals(listOf("trip"), shown.getSpans(0, shown.length, ForegroundColorSpan::class.java).map { shown.substring(shown.getSpanStart(it), shown.getSpanEnd(it)) })

        // A word nobody used shows the empty page.
        field.setText("zebra")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        screen.waitUntil { pageState.status == Status.EMPTY }

        // Clearing the field takes the results away.
        tapAsUser(search.findViewById(R.id.searchCloseImg))
        assertFalse(pageState.isShown)
    }

    /** Types [text] into the search field and waits for the row of [list] that shows [shows]. */
    private fun rowIn(search: SearchAllActivity, screen: ComposeTree, list: Int, shows: String, field: EditText): View {
        field.setText(shows)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val rows = search.findViewById<RecyclerView>(list)
        var row: View? = null
        screen.waitUntil {
            row = (0 until rows.childCount).map(rows::getChildAt)
                .firstOrNull { r -> allViews(r).any { (it as? TextView)?.text?.toString()?.contains(shows) == true } }
            row != null
        }
        return row!!
    }
}
