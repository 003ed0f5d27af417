/*
 * Stores the file helper and system team channels, opens home on the contacts tab and waits until
 * the friend adapter holds both rows. It then clicks each row through the adapter's click
 * listener. It checks that the activities started are WKFileHelperActivity and then
 * WKSystemTeamActivity, in that order.
 */
package com.chat.uikit.contacts

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.chat.uikit.HomeActivity
import com.chat.uikit.R
import com.chat.uikit.user.WKFileHelperActivity
import com.chat.uikit.user.WKSystemTeamActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The built-in accounts among the contacts open their own profile screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ContactsSystemAccountsTest {

    /**
     * A nanoTime-based uid gives each test a database that no earlier test has used.
     */
    @get:Rule
    val db = OpenDbRule { "me${System.nanoTime()}".let { UserSpUtils.setUid(it); DBManager.openWkDb(it) } }

    @Test
    fun fileHelperAndSystemTeamRowsOpenTheirProfiles() {
        for ((id, name) in listOf("fileHelper" to "File helper", "u_10000" to "Team")) {
            // Both accounts are saved with follow = 1 and status = 1, the same values the friend
            // in HomeEventsTest uses to appear in the contacts list.
            ChannelRepository.saveChannel(WKChannel(id, 1.toByte()).apply { channelName = name; follow = 1; status = 1 })
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Setting selectedItemId switches the bottom navigation to the contacts tab.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = HomeActivity.TAB_CONTACTS
        val contacts = home.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        val friends = contacts.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FriendAdapter
        val deadline = System.currentTimeMillis() + 10_000
        // Polls up to 10 s until both rows are loaded, idling the main looper each round.
        while (friends.data.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Clicks run in list order, and each nextStartedActivity is read right after its click, so
        // each click is paired with the activity it started.
        val opened = listOf("fileHelper", "u_10000").map { id ->
            val position = friends.data.indexOfFirst { it.channel.channelID == id }
            // The listener is called directly with the found position and the fragment's root
            // view, instead of tapping a row view.
            friends.getOnItemClickListener()!!.onItemClick(friends, contacts.requireView(), position)
            shadowOf(home).nextStartedActivity.component?.className
        }

        assertEquals(listOf(WKFileHelperActivity::class.java.name, WKSystemTeamActivity::class.java.name), opened)
    }
}
