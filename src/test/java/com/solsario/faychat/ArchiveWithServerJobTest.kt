package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.kotlin.view.CustomTitleBar
import com.chat.uikit.conversationarchive.ChannelArchiveDragModel
import com.chat.uikit.conversationarchive.ConversationArchiveManagerActivity
import com.chat.uikit.conversationarchive.archive.ArchiveManagerActivity
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.chat.uikit.fragment.chat.conversationlist.ConversationArchiveFragment
import com.chat.uikit.search.conversation.SearchConversationActivity
import com.drake.brv.utils.models
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Chat groups (archives) against the running server stand-in: the chats tab's "+" menu shows the
 * group tabs, the button beside them opens the group manager; there the user adds a group, adds
 * the chat with a friend through its "add chats", names it and saves, then saves the manager's
 * list. The server keeps the order and the chat; the chats tab shows every group's tab, and the
 * new group's tab lists that chat.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class ArchiveWithServerJobTest {

    @Test
    fun aGroupSavedInTheManagerShowsAsATabListingItsChat() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(bob, me)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        ServerIm(bob).send(WKSendMsg(1, "bob-hello-1", me.uid, 1, """{"type":1,"content":"hello"}"""))
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1) != null }

        val chats = home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single()
        tap { chats.fragmentBinding.rightIv }
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val grouping = home.getString(com.chat.uikit.R.string.message_grouping)
        tap { allViews(menu).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == grouping } } }
        tap { chats.fragmentBinding.moreIv }
        val manager = startedByApp<ConversationArchiveManagerActivity>(screen)
        val groups = manager.findViewById<RecyclerView>(com.chat.uikit.R.id.conversationArchiveRv)
        screen.waitUntil { groups.models != null }
        tap { manager.findViewById(com.chat.uikit.R.id.addConversationArchiveTv) }
        val editor = startedByApp<ArchiveManagerActivity>(screen)
        tap { editor.findViewById(com.chat.uikit.R.id.addConversationTv) }
        val chooser = startedByApp<SearchConversationActivity>(screen)
        val rows = chooser.findViewById<RecyclerView>(com.chat.uikit.R.id.conversationRv)
        var row: View? = null
        screen.waitUntil { row = rows.findViewById(com.chat.uikit.R.id.cl); row != null }
        tap { row!! }
        tap { chooser.findViewById<CustomTitleBar>(com.chat.uikit.R.id.titleBar).rightBtn3 }
        editor.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("Work")
        tap { editor.findViewById<CustomTitleBar>(com.chat.uikit.R.id.titleBar).rightBtn3 }
        screen.waitUntil { editor.isFinishing }
        screen.waitUntil { groups.models.orEmpty().any { (it as ChannelArchiveDragModel).channelArchive.archive_channel_name == "Work" } }
        tap { manager.findViewById<CustomTitleBar>(com.chat.uikit.R.id.titleBar).rightBtn3 }
        screen.waitUntil { manager.isFinishing }

        // The server keeps the manager's order, the built-in groups with the user's own.
        val names = listOf("全部", "单聊", "群聊", "未读", "Work")
        val saved = me.call("POST", "rpc/channel.Archive/SyncChannelArchive", """{"version":0}""").asJsonObject["archive_list"].asJsonArray
            .map { it.asJsonObject }.sortedBy { it["archive_channel_index"].asLong }
        assertEquals(names, saved.map { it["archive_channel_name"].asString })
        val synced = me.call("POST", "rpc/channel.Archive/SyncChannelArchiveItem", """{"version":0}""").asJsonObject["channel_list"].asJsonArray
        assertEquals(listOf(saved.last()["channel_archive_id"].asLong to bob.uid), synced.map { it.asJsonObject.let { o -> o["channel_archive_id"].asLong to o["channel_id"].asString } })

        // Every group's tab shows on the chats tab; the new one's lists the chat with bob.
        val tabs = chats.fragmentBinding.conversationArchiveRv
        screen.waitUntil { tabs.childCount == names.size }
        val tabViews = tabs.children.map { it as TextView }.toList()
        assertEquals(names, tabViews.map { it.text.toString().substringBefore(" ") })
        tabViews.forEach { assertTrue("${it.text} shows with a size", it.isShown && it.width > 0 && it.height > 0) }
        tap { tabViews.last() }
        val page = { chats.childFragmentManager.fragments.filterIsInstance<ConversationArchiveFragment>().firstOrNull { it.getCurrentChannelArchive()?.archive_channel_name == "Work" } }
        screen.waitUntil { chats.fragmentBinding.viewPager.currentItem == names.size - 1 && page()?.view?.isShown == true }
        screen.waitUntil { page()!!.conversationAdapter.data.filter { it.type == 0 }.map { it.uiConversationMsg.channelID } == listOf(bob.uid) }
    }

    /** A tap more than half a second (real time) after the last one (the app's click() drops taps closer together). */
    private fun tap(view: () -> View) {
        Thread.sleep(600)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        tapAsUser(view())
    }
}
