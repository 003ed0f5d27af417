package com.chat.uikit

import android.os.Looper
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.chat.uikit.fragment.chat.conversationlist.ConversationArchiveFragment
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chats tab of the home screen lists the stored conversations with their unread counts (its
 * select mode goes through the server: ChatsTabWithServerJobTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class HomeConversationListTest {

    // A fresh user per test: the process-wide prefs object keeps the previous test's "tables made" mark.
    @get:Rule
    val db = OpenDbRule { "me${System.nanoTime()}".let { UserSpUtils.setUid(it); DBManager.openWkDb(it) } }

    /** Stores a conversation with u2 holding one unread message, opens home, waits for the chats tab to list it. */
    private fun openHomeWithUnreadConversation(): Pair<HomeActivity, List<Pair<String, Int>>> {
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob" })
        val msg = WKMsg().apply {
            clientMsgNO = "no-1"; messageID = "m-1"; messageSeq = 1; orderSeq = 1000L
            channelID = "u2"; channelType = 1; fromUID = "u2"; type = 1; timestamp = 1_700_000_000L
            content = "{\"type\":1,\"content\":\"hi\"}"
        }
        MsgDbManager.getInstance().insertMsgList(listOf(msg), "test")
        ConversationDbManagerKt.instance.insertOrUpdateWithMsg(msg, 1)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var rows = emptyList<Pair<String, Int>>()
        val deadline = System.currentTimeMillis() + 10_000
        while (rows.isEmpty() && System.currentTimeMillis() < deadline) {
            idle()
            rows = allPage(home)?.conversationAdapter?.data.orEmpty().filter { it.type == 0 }
                .map { it.uiConversationMsg.channelID to it.uiConversationMsg.unreadCount }
        }
        return home to rows
    }

    private fun allPage(home: HomeActivity) = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<ConversationArchiveFragment>()
        .firstOrNull { it.view != null && it.getCurrentChannelArchive()?.isAllChannelArchive() == true }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun aReceivedMessageShowsItsConversationOnTheChatsTab() {
        assertEquals(listOf("u2" to 1), openHomeWithUnreadConversation().second)
    }
}
