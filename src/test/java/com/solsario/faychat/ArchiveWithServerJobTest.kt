package com.solsario.faychat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.util.UserSpUtils
import com.chat.uikit.conversationarchive.ChannelArchiveDragModel
import com.chat.uikit.conversationarchive.ConversationArchiveManagerActivity
import com.chat.uikit.conversationarchive.archive.ArchiveManagerActivity
import com.chat.uikit.search.conversation.SearchConversationActivity
import com.drake.brv.utils.models
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Chat groups (archives) against the running server stand-in: from the chats tab's group manager
 * the app's user adds a group, picks the chat with a friend in the conversation chooser, names it
 * and saves; the server stores it and the reopened manager's list shows the group with that chat.
 */
@RunWith(RobolectricTestRunner::class)
class ArchiveWithServerJobTest {

    @Test
    fun aChatArchivedInANewGroupShowsInTheGroupList() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(bob, me)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        ServerIm(bob).send(WKSendMsg(1, "bob-hello-1", me.uid, 1, """{"type":1,"content":"hello"}"""))
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1) != null }

        ConversationArchiveManagerActivity.start(home)
        val manager = startedByApp<ConversationArchiveManagerActivity>(screen)
        val groups = manager.findViewById<RecyclerView>(com.chat.uikit.R.id.conversationArchiveRv)
        screen.waitUntil { groups.models != null }
        manager.findViewById<View>(com.chat.uikit.R.id.addConversationArchiveTv).let(::tap)
        val editor = startedByApp<ArchiveManagerActivity>(screen)
        editor.findViewById<View>(com.chat.uikit.R.id.addConversationTv).let(::tap)
        val chooser = startedByApp<SearchConversationActivity>(screen)
        val chats = chooser.findViewById<RecyclerView>(com.chat.uikit.R.id.conversationRv)
        var row: View? = null
        screen.waitUntil { layOutAsPhone(chats); row = chats.findViewById(com.chat.uikit.R.id.cl); row != null }
        tap(row!!)
        chooser.findViewById<com.chat.base.kotlin.view.CustomTitleBar>(com.chat.uikit.R.id.titleBar).rightBtn3.let(::tap)
        screen.idle()
        editor.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("Work")
        editor.findViewById<com.chat.base.kotlin.view.CustomTitleBar>(com.chat.uikit.R.id.titleBar).rightBtn3.let(::tap)
        screen.waitUntil { editor.isFinishing }

        ConversationArchiveManagerActivity.start(home)
        val reopened = startedByApp<ConversationArchiveManagerActivity>(screen).findViewById<RecyclerView>(com.chat.uikit.R.id.conversationArchiveRv)
        screen.waitUntil { reopened.models.orEmpty().any { (it as ChannelArchiveDragModel).channelArchive.archive_channel_name == "Work" } }
        val saved = reopened.models!!.map { it as ChannelArchiveDragModel }.first { it.channelArchive.archive_channel_name == "Work" }.channelArchive
        val repository = ChannelArchiveRepository.getInstance(RuntimeEnvironment.getApplication(), UserSpUtils.getUid())
        assertEquals(listOf(bob.uid), runBlocking { repository.getArchiveItems(saved.channel_archive_id!!) }.map { it.channel_id })
        val synced = me.call("POST", "rpc/channel.Archive/SyncChannelArchiveItem", """{"version":0}""").asJsonObject["channel_list"].asJsonArray
        assertEquals(listOf(saved.channel_archive_id to bob.uid), synced.map { it.asJsonObject.let { o -> o["channel_archive_id"].asLong to o["channel_id"].asString } })
    }

    /** A tap more than half a second (real time) after the last one (the app's click() drops taps closer together). */
    private fun tap(view: View) {
        Thread.sleep(600)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        view.performClick()
    }
}
