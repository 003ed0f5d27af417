package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.HomeActivity
import com.chat.uikit.R
import com.chat.uikit.contacts.ContactsFragment
import com.chat.uikit.remark.UpdateRemarkActivity
import com.chat.uikit.user.UserDetailActivity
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
 * remark screen, whose clear button empties the field; the remark saved there reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class FriendRemarkWithServerJobTest {

    @Test
    fun aRemarkSavedFromAFriendsDetailReachesTheServer() {
        val me = registerOnServer()
        val ann = registerOnServer()
        befriendOnServer(me, ann)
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
    }
}
