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

/** The chats tab of the home screen lists the stored conversations with their unread counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class HomeConversationListTest {

    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid("me"); DBManager.openWkDb("me") }

    @Test
    fun aReceivedMessageShowsItsConversationOnTheChatsTab() {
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
        val deadline = System.currentTimeMillis() + 5_000
        while (rows.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val page = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ConversationArchiveFragment>()
                .firstOrNull { it.view != null && it.getCurrentChannelArchive()?.isAllChannelArchive() == true }
            rows = page?.conversationAdapter?.data.orEmpty().filter { it.type == 0 }
                .map { it.uiConversationMsg.channelID to it.uiConversationMsg.unreadCount }
            Thread.sleep(50)
        }
        assertEquals(listOf("u2" to 1), rows)
    }
}
