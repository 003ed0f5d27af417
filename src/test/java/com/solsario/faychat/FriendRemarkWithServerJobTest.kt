package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.R
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.chat.uikit.contacts.ContactsFragment
import com.chat.uikit.remark.UpdateRemarkActivity
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A friend's remark against the running server stand-in, on a phone's display: the friend's detail
 * opened from the contacts tab shows its rows (no refresh library notice), its remark row opens the
 * remark screen, whose clear button empties the field; the remark saved there reaches the server,
 * and back on the detail, on the contacts tab and on the chats tab's row the remark shows without
 * reopening them; the remark screen opened again holds it; cleared, the name shows again there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class FriendRemarkWithServerJobTest {

    @Test
    fun aRemarkSavedOrClearedOnAFriendsDetailReachesTheServerAndShowsOnTheDetailAndBothTabs() {
        val me = registerOnServer()
        val ann = registerOnServer()
        befriendOnServer(me, ann)
        // Ann writes while the user is away: her chat is on the chats tab after the login.
        ServerIm(ann).run { send(WKSendMsg(1, "ann-1", me.uid, 1, """{"type":1,"content":"hello"}""")); next<WKSendAckMsg> {} }
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        tapAsUser(home.findViewById<View>(R.id.bottom_navigation).findViewById(HomeActivity.TAB_CONTACTS))
        val list = home.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        screen.waitUntil {
            val name = ChannelRepository.getChannel(ann.uid, 1)?.channelName
            row = list.children.firstOrNull { r -> allViews(r).any { (it as? TextView)?.text?.toString() == name } }
            row != null
        }
        tapAsUser(row!!)
        val detail = startedByApp<UserDetailActivity>(screen)
        val name = ChannelRepository.getChannel(ann.uid, 1)!!.channelName
        val nameTv = detail.findViewById<TextView>(R.id.nameTv)
        screen.waitUntil { nameTv.text.toString() == name }
        assertFalse("the refresh library shows its notice for an empty content view", allViews(detail.window.decorView).any { (it as? TextView)?.text?.contains("SmartRefreshLayout") == true })

        Thread.sleep(500) // a user's pace: the app drops a tap within 500 ms of the one before
        tapAsUser(detail.findViewById(R.id.remarkLayout))
        val remark = startedByApp<UpdateRemarkActivity>(screen)
        val field = remark.findViewById<EditText>(R.id.contentEt)
        field.setText("Annie")
        Thread.sleep(500)
        tapAsUser(remark.findViewById(R.id.closeImg))
        assertEquals("", field.text.toString())
        field.setText("Ann B")
        Thread.sleep(500)
        tapAsUser(remark.findViewById(R.id.right_btn3))
        screen.waitUntil { remark.isFinishing }

        assertEquals("Ann B", me.call("GET", "channels/${ann.uid}/1").asJsonObject["remark"].asString)
        shownEverywhere(home, screen, detail, list, ann.uid, "Ann B")

        // The remark screen opened again holds the remark; cleared and saved, the name shows again.
        Thread.sleep(500)
        tapAsUser(detail.findViewById(R.id.remarkLayout))
        val again = startedByApp<UpdateRemarkActivity>(screen)
        assertEquals("Ann B", again.findViewById<EditText>(R.id.contentEt).text.toString())
        Thread.sleep(500)
        tapAsUser(again.findViewById(R.id.closeImg))
        Thread.sleep(500)
        tapAsUser(again.findViewById(R.id.right_btn3))
        screen.waitUntil { again.isFinishing }
        assertEquals("", me.call("GET", "channels/${ann.uid}/1").asJsonObject["remark"].asString)
        shownEverywhere(home, screen, detail, list, ann.uid, name)
    }

    /** [text] on the open detail, on a row of the contacts tab's [contacts], then on the row of [uid]'s chat on the chats tab. */
    private fun shownEverywhere(home: HomeActivity, screen: ComposeTree, detail: UserDetailActivity, contacts: RecyclerView, uid: String, text: String) {
        val nav = home.findViewById<View>(R.id.bottom_navigation)
        screen.waitUntil { detail.findViewById<TextView>(R.id.nameTv).text.toString() == text }
        screen.waitUntil { contacts.children.any { row -> row.findViewById<TextView>(R.id.nameTv)?.let { it.isShown && it.text.toString() == text } == true } }
        tapAsUser(nav.findViewById(HomeActivity.TAB_CHATS))
        screen.waitUntil {
            allViews(home.window.decorView).filter { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown }.any { list ->
                (list as RecyclerView).children.any { row ->
                    (list.adapter as ConversationAdapter).data.getOrNull(list.getChildAdapterPosition(row))?.uiConversationMsg?.channelID == uid &&
                        row.findViewById<TextView>(R.id.nameTv)?.text?.toString() == text
                }
            }
        }
        tapAsUser(nav.findViewById(HomeActivity.TAB_CONTACTS))
    }
}
