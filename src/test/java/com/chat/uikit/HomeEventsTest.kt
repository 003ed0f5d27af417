/*
 * Checks that the home screen reacts to two LiveEventBus commands: a mail-list refresh and a
 * client-log upload request. Each test opens HomeActivity against its own database and a local API
 * server whose stubbed reply depends on the request path. It then posts one bus message and uses
 * server.settle with a condition to wait until the expected UI state or request shows up.
 */
package com.chat.uikit

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.uikit.contacts.ContactsFragment
import com.chat.uikit.contacts.FriendAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen acts on the friend and log commands the IM layer posts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class HomeEventsTest {

    /**
     * The uid comes from System.nanoTime(), so each test opens its database under a uid that no
     * earlier test used.
     */
    @get:Rule
    val db = OpenDbRule { "me${System.nanoTime()}".let { UserSpUtils.setUid(it); DBManager.openWkDb(it) } }

    /**
     * The log-task list answers with exactly one task, t1. Every other path gets a bare status
     * 200.
     */
    @get:Rule
    val server = LocalApiServer { path ->
        if (path.endsWith("/log/upload/tasks")) """{"items":[{"task_id":"t1","date":"1999-01-01"}]}"""
        else """{"status":200}"""
    }

    /**
     * Idling the main looper once runs the work that setup posted before the test starts posting
     * events.
     */
    private fun openHome(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun anAcceptedFriendRequestListsTheFriendAndCountsTheRequestOnTheContactsTab() {
        val home = openHome()
        // The friend and the request count are stored before the refresh is posted, so the refresh
        // reads them.
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob"; follow = 1; status = 1 })
        // The key is the current uid plus "_new_friend_count". The value 2 is what the contacts
        // tab badge is asserted to show below.
        SPUtils.put(UserSpUtils.uid + "_new_friend_count", 2)
        LiveEventBus.get<Any>("wk_refresh_mailList").post(true)

        val contacts = home.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        val friends = contacts.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FriendAdapter
        // server.settle is given the condition to wait for: the friend adapter holding at least
        // one row.
        server.settle { friends.data.isNotEmpty() }
        assertEquals(listOf("u2"), friends.data.map { it.channel.channelID })
        assertEquals(2, home.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(HomeActivity.TAB_CONTACTS)?.number)
    }

    @Test
    fun theUploadLogCommandAnswersTheServersLogTask() {
        openHome()
        LiveEventBus.get<Any>("uploadClientLog").post(true)

        // The finish call's body must carry task id t1 from the stubbed task list, plus the fixed
        // message text checked below.
        server.settle { server.calls.any { "/log/upload/finish" in it } }
        val finish = server.calls.first { "/log/upload/finish" in it }
        // The request body is passed as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(finish, finish.contains("\"task_id\":\"t1\"") && finish.contains("无日志上传"))
    }
}
