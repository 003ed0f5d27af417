package com.solsario.faychat

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.login.ui.LoginSelectActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.chat.uikit.setting.SETTING_LOGOUT_CONFIRM_TAG
import com.chat.uikit.setting.SETTING_LOGOUT_TAG
import com.chat.uikit.setting.SettingActivity
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chats tab against the running server stand-in: four friends write; in the tab's select mode
 * the user deletes two chats and marks two read; after logging out (Me, Settings) and in again the
 * server's conversation sync and the tab agree.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class ChatsTabWithServerJobTest {

    @Test
    fun chatsDeletedAndMarkedReadInSelectModeStaySoAfterLoggingInAgain() {
        val me = registerOnServer()
        val friends = List(4) { registerOnServer().also { befriendOnServer(it, me) } }
        // Written while the user is away: the login's conversation sync brings them with their unread counts.
        friends.forEachIndexed { i, f -> ServerIm(f).run { send(WKSendMsg(1, "hello-$i", me.uid, 1, """{"type":1,"content":"hello"}""")); next<WKSendAckMsg> {} } }
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { unread(home).size == 4 && unread(home).values.all { it > 0 } }

        val (deleted, read) = friends.map { it.uid }.chunked(2)
        selectAndTap(home, deleted, com.chat.uikit.R.id.chat_delete)
        screen.waitUntil { unread(home).keys == read.toSet() }
        selectAndTap(home, read, com.chat.uikit.R.id.chat_read)
        screen.waitUntil { unread(home).values.all { it == 0 } }

        tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.setting))
        val settings = ComposeTree(startedByApp<SettingActivity>(screen))
        settings.clickTag(SETTING_LOGOUT_TAG)
        settings.clickTag(SETTING_LOGOUT_CONFIRM_TAG)
        startedByApp<MainActivity>(screen)
        val (home2, screen2) = loginThroughScreens(me, startedByApp<LoginSelectActivity>(screen)).let { it.home to it.screen }
        val synced = me.call("POST", "conversation/sync2", """{"version":0,"msg_count":1}""").asJsonObject["conversations"].asJsonArray.map { it.asJsonObject }
        assertEquals(read.associateWith { 0 }, synced.associate { it["channel_id"].asString to it["unread"].asInt })
        // The tab shows the conversations as the sync after the login brought them.
        val versions = synced.associate { it["channel_id"].asString to it["version"].asLong }
        screen2.waitUntil { shownChats(home2).count { it.version == versions[it.channelID] } == 2 }
        assertEquals(read.associateWith { 0 }, unread(home2))
    }

    /** The chats shown on the tab's current page. */
    private fun shownChats(home: HomeActivity) = (chatsList(home)?.adapter as ConversationAdapter?)?.data.orEmpty()
        .filter { it.type == 0 }.map { it.uiConversationMsg }

    private fun unread(home: HomeActivity) = shownChats(home).associate { it.channelID to it.unreadCount }

    private fun chatsList(home: HomeActivity) =
        allViews(home.window.decorView).firstOrNull { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown } as RecyclerView?

    /** The tab's select button, the rows of [uids] (their check boxes), then the action [button]. */
    private fun selectAndTap(home: HomeActivity, uids: List<String>, button: Int) {
        tap { home.findViewById(com.chat.uikit.R.id.chatmore) }
        for (uid in uids) tap {
            val list = chatsList(home)!!
            list.children.first { (list.adapter as ConversationAdapter).data[list.getChildAdapterPosition(it)].uiConversationMsg.channelID == uid }
                .findViewById(com.chat.uikit.R.id.checkbox)
        }
        tap { home.findViewById(button) }
    }

    /** A tap more than half a second (real time) after the last one (the app's click() drops taps closer together). */
    private fun tap(view: () -> View) {
        Thread.sleep(600)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        tapAsUser(view())
    }
}
