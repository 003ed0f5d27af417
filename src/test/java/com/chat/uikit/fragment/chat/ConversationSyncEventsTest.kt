/*
 * Opens HomeActivity's chats tab, posts the bus commands for grouping updates and reminder sync,
 * and checks where the local server's replies land. The data must reach the tab adapter, the
 * archive repository and the reminder table. Each test has its own uid, used both for the wk
 * database and for the archive repository.
 */
package com.chat.uikit.fragment.chat

import android.os.Looper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.util.UserSpUtils
import com.chat.uikit.HomeActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.reminder.ReminderDBManagerKt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Commands telling the chats tab that groupings or reminders changed make it sync them from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ConversationSyncEventsTest {

    /**
     * JUnit creates a new instance per test, so each test gets its own uid.
     */
    private val me = "me${System.nanoTime()}"

    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid(me); DBManager.openWkDb(me) }

    /**
     * Stubs return archive 100 named "Work", item u2 in archive 100, and reminder 7 for group g1.
     */
    @get:Rule
    val server = LocalApiServer { path ->
        when {
            path.endsWith("/SyncChannelArchive") ->
                """{"archive_list":[{"channel_archive_id":100,"archive_channel_name":"Work","archive_channel_index":9,"version":5}]}"""
            path.endsWith("/SyncChannelArchiveItem") ->
                """{"channel_list":[{"channel_archive_id":100,"channel_id":"u2","channel_type":1,"version":2}]}"""
            path.endsWith("/message/reminder/sync") ->
                """[{"id":7,"channel_id":"g1","channel_type":2,"reminder_type":1,"text":"@me","version":3,"message_seq":5}]"""
            else -> """{"status":200}"""
        }
    }

    private fun openChatsTab(): ConversationsFragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one ConversationsFragment is expected among home's top-level fragments.
        return home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single()
    }

    @Test
    fun groupingCommandsSyncTheGroupsAndTheirChannels() {
        val tab = openChatsTab()
        // Both grouping event keys are posted: one for the group list and one for the group items.
        LiveEventBus.get<Any>("分组更新").post(true)
        LiveEventBus.get<Any>("分组项更新").post(true)

        @Suppress("UNCHECKED_CAST")
        val tabs = tab.fragmentBinding.conversationArchiveRv.adapter as BaseQuickAdapter<ChannelArchiveTabItemData, *>
        // The repository is opened for the same uid as the database, so it reads this test's data.
        val archives = ChannelArchiveRepository.getInstance(RuntimeEnvironment.getApplication(), me)
        // getArchiveItems is a suspend call, so runBlocking wraps it. Its rows map to their
        // channel ids.
        fun items() = runBlocking { archives.getArchiveItems(100L) }.map { it.channel_id }
        // Waits until both conditions hold: the tab shows "Work", and archive 100 has items.
        server.settle { tabs.data.any { it.channelArchive.archive_channel_name == "Work" } && items().isNotEmpty() }
        // The failure message lists the tab names that were actually shown.
        assertTrue(tabs.data.map { it.channelArchive.archive_channel_name }.toString(), tabs.data.any { it.channelArchive.archive_channel_name == "Work" })
        assertEquals(listOf("u2"), items())
    }

    @Test
    fun theReminderCommandStoresTheServersReminders() {
        openChatsTab()
        LiveEventBus.get<Any>("sync_reminder").post(true)

        // Polls the stored reminders for channel g1, type 2, until the synced one appears.
        server.settle { ReminderDBManagerKt.instance.queryWithChannelAndDone("g1", 2, 0, "test").isNotEmpty() }
        assertEquals(listOf("@me"), ReminderDBManagerKt.instance.queryWithChannelAndDone("g1", 2, 0, "test").map { it.text })
        // Only the body's start is matched: version 0 and limit 100.
        assertTrue(server.calls.any { it.startsWith("POST /v1/message/reminder/sync {\"version\":0,\"limit\":100") })
    }
}
