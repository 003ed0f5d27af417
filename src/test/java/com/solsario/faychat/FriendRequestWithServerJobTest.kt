package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.contacts.ContactsFragment
import com.chat.uikit.contacts.NewFriendsActivity
import com.chat.uikit.user.UserDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A friend request received against the running server stand-in, on a phone's display: Ann applies
 * over the API; the contacts tab's New friends row (tapped as a user) lists her request under her
 * name, the row opens her detail, and its agree button makes them friends on the server; the app
 * then lists her among its friends and counts no new request, on the tab nor on the row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class FriendRequestWithServerJobTest {

    @Test
    fun aReceivedRequestShowsTheApplicantOpensHerDetailAndOnceAcceptedLeavesNoNewFriendCount() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val annName = ann.call("GET", "users/${ann.uid}").asJsonObject["name"].asString
        applyOnServer(ann, me)

        val tabs = home.findViewById<BottomNavigationView>(com.chat.uikit.R.id.bottom_navigation)
        screen.waitUntil { tabs.getBadge(HomeActivity.TAB_CONTACTS)?.number == 1 }
        tapAsUser(tabs.findViewById(HomeActivity.TAB_CONTACTS))
        val contacts = home.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        fun newFriendsRow() = allViews(contacts.requireView()).first { it.id == com.chat.uikit.R.id.nameTv && (it as TextView).text == home.getString(com.chat.uikit.R.string.new_friends) }.parent as View
        tapAsUser(newFriendsRow())
        val newFriends = startedByApp<NewFriendsActivity>(screen)
        val list = ComposeTree(newFriends)
        list.waitUntil { annName in list.texts() }

        list.click(annName)
        val detail = startedByApp<UserDetailActivity>(screen)
        assertEquals(ann.uid, detail.intent.getStringExtra("uid"))
        detail.finish()

        list.click(newFriends.getString(com.chat.uikit.R.string.agree_apply))
        list.waitUntil { newFriends.getString(com.chat.uikit.R.string.new_friends_added) in list.texts() }
        assertTrue(me.call("GET", "friend/sync?version=0").asJsonArray.any { it.asJsonObject["uid"].asString == ann.uid })
        screen.waitUntil { ChannelRepository.getChannel(ann.uid, 1)?.follow == 1 }
        screen.idle()
        assertNull(tabs.getBadge(HomeActivity.TAB_CONTACTS))
        assertTrue(allViews(newFriendsRow()).none { it.id == com.chat.uikit.R.id.msgCountTv && it.isShown })
    }
}
