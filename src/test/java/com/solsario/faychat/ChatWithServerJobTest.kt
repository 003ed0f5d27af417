package com.solsario.faychat

import android.view.View
import android.widget.EditText
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Chatting against the running server stand-in (stubs/server, started by .ci/run): the app's user
 * logs in through the login screen, which connects the IM; the app asks a second account, Bob
 * (driven here over the server's HTTP API and IM socket), to be friends, Bob accepts; a text sent
 * from the chat's input panel reaches Bob, and Bob's answer is stored in that chat and its
 * conversation.
 */
@RunWith(RobolectricTestRunner::class)
class ChatWithServerJobTest {

    @Test
    fun theAppUserAndAFriendExchangeTexts() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        // The app asks Bob from his detail screen; Bob accepts.
        val vercode = me.call("GET", "user/search?keyword=${bob.phone}").asJsonObject["data"].asJsonObject["vercode"].asString
        Robolectric.buildActivity(UserDetailActivity::class.java, android.content.Intent(home, UserDetailActivity::class.java)
            .putExtra("uid", bob.uid).putExtra("vercode", vercode)).setup().get()
            .findViewById<View>(com.chat.uikit.R.id.applyBtn).performClick()
        screen.waitUntil { serverLog().contains("IM CMD friendRequest -> ${bob.uid}") }
        val apply = bob.call("GET", "friend/apply?page_index=1&page_size=20").asJsonArray[0].asJsonObject
        bob.call("POST", "friend/sure", """{"token":"${apply["token"].asString}"}""")
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        val im = ServerIm(bob)

        RouterManager.openChat(ChatViewMenu(home, bob.uid, 1.toByte(), 0L, false))
        val chatIntent = run { var i: android.content.Intent? = null; screen.waitUntil { i = shadowOf(home).nextStartedActivity; i != null }; i!! }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("hello Bob")
        chat.findViewById<View>(com.chat.uikit.R.id.sendIV).performClick()
        val received = im.next<WKReceivedMsg> { screen.idle() }
        assertEquals(listOf(me.uid, me.uid), listOf(received.fromUID, received.channelID))
        assertTrue(received.payload, received.payload.contains("hello Bob"))

        im.send(WKSendMsg(1, "bob-reply-1", me.uid, 1, """{"type":1,"content":"hi from Bob"}"""))
        // The IM thread stores the message, then its conversation: the wait ends on the latter.
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1)?.lastClientMsgNO == "bob-reply-1" }
        val reply = MsgDbManager.getInstance().getWithClientMsgNO("bob-reply-1", false)!!
        assertEquals(listOf(bob.uid, 1.toByte(), bob.uid), listOf(reply.channelID, reply.channelType, reply.fromUID))
        assertEquals("bob-reply-1", ConversationDbManagerKt.instance.queryConversation(bob.uid, 1)?.lastClientMsgNO)

        // Offline for a while: what Bob sends meanwhile comes with the conversation sync after reconnecting.
        WsConnectionManager.getInstance().disconnect()
        screen.waitUntil { !WsConnectionManager.getInstance().isConnected() }
        im.send(WKSendMsg(2, "bob-offline-1", me.uid, 1, """{"type":1,"content":"while you were away"}"""))
        im.next<WKSendAckMsg> {}
        WsConnectionManager.getInstance().connect("test")
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-offline-1", false) != null }
    }
}
