package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.chat.base.ext.MediaPermissionPolicy
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONObject
import android.widget.EditText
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
 * (driven here over the server's HTTP API and IM socket), to be friends, Bob accepts; Bob's text is
 * stored in that chat and its conversation, whose row shows it unread and opens the chat; a text and
 * a picture sent from the chat's own buttons reach Bob, and his text seen in the open chat leaves no
 * unread. Each is tapped as a user can, on a phone's display.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class ChatWithServerJobTest {

    @Test
    fun aFriendsTextOpensTheChatFromItsRowAndATextAndAPictureReachTheFriend() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        // The app asks Bob from his detail screen; Bob accepts.
        val vercode = me.call("GET", "user/search?keyword=${bob.phone}").asJsonObject["data"].asJsonObject["vercode"].asString
        val applyBtn = Robolectric.buildActivity(UserDetailActivity::class.java, android.content.Intent(home, UserDetailActivity::class.java)
            .putExtra("uid", bob.uid).putExtra("vercode", vercode)).setup().get().findViewById<View>(com.chat.uikit.R.id.applyBtn)
        screen.waitUntil { applyBtn.isShown }
        tapAsUser(applyBtn)
        screen.waitUntil { serverLog().contains("IM CMD friendRequest -> ${bob.uid}") }
        val apply = bob.call("GET", "friend/apply?page_index=1&page_size=20").asJsonArray[0].asJsonObject
        bob.call("POST", "friend/sure", """{"token":"${apply["token"].asString}"}""")
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        val im = ServerIm(bob)

        // Bob writes first: his text is stored in the chat, then its conversation, whose row shows it
        // unread; the user opens the chat from that row on the chats tab.
        im.send(WKSendMsg(1, "bob-reply-1", me.uid, 1, """{"type":1,"content":"hi from Bob"}"""))
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1)?.lastClientMsgNO == "bob-reply-1" }
        val reply = MsgDbManager.getInstance().getWithClientMsgNO("bob-reply-1", false)!!
        assertEquals(listOf(bob.uid, 1.toByte(), bob.uid), listOf(reply.channelID, reply.channelType, reply.fromUID))
        var row: View? = null
        screen.waitUntil {
            row = allViews(home.window.decorView).filter { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown }
                .flatMap { allViews(it) }.firstOrNull { it.id == com.chat.uikit.R.id.contentLayout }
            row != null && (row!!.parent as View).findViewById<TextView>(com.chat.uikit.R.id.badgeTextView)?.let { it.isShown && it.text.toString() == "1" } == true
        }
        tapAsUser(row!!)
        val chat = startedByApp<ChatActivity>(screen)
        assertEquals(bob.uid, chat.intent.getStringExtra("channelId"))

        // A text from the input panel's send button reaches Bob.
        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("hello Bob")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val received = im.next<WKReceivedMsg> { screen.idle() }
        assertEquals(listOf(me.uid, me.uid), listOf(received.fromUID, received.channelID))
        assertTrue(received.payload, received.payload.contains("hello Bob"))
        // Bob's next text arrives while the chat shows its newest rows: it is seen, so it leaves no unread.
        im.send(WKSendMsg(2, "bob-reply-2", me.uid, 1, """{"type":1,"content":"seen at once"}"""))
        im.next<WKSendAckMsg> { screen.idle() }
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1)?.let { it.lastClientMsgNO == "bob-reply-2" && it.unreadCount == 0 } == true }
        // The server's count too, so a later sync does not bring it back.
        screen.waitUntil {
            me.call("POST", "conversation/sync2", """{"version":0,"msg_count":1}""").asJsonObject["conversations"].asJsonArray
                .map { it.asJsonObject }.single { it["channel_id"].asString == bob.uid }["unread"].asInt == 0
        }

        // A picture: the same button, with nothing typed, opens the "+" panel; its picture entry
        // asks for the media permissions and opens the picker, whose pick is uploaded and sent.
        shadowOf(chat.application).grantPermissions(*MediaPermissionPolicy.mediaPicker(true))
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val entry = chat.getString(com.chat.uikit.R.string.image)
        var item: View? = null
        screen.waitUntil { item = allViews(chat.window.decorView).firstOrNull { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } }; item != null }
        tapAsUser(item!!)
        screen.waitUntil { shadowOf(chat).nextStartedActivity?.component?.className?.startsWith("com.luck.picture") == true }
        val picture = File(chat.cacheDir, "beach.jpg").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(picture.path, "image/jpeg")))
        // Commands (a read receipt…) may come first: the next message with a type is the picture.
        val image = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(2, image.getInt("type"))
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:8090/v1/" + image.getString("url")).build()).execute()
        assertTrue(picture.readBytes().contentEquals(served.body!!.bytes()))

        // Offline for a while: what Bob sends meanwhile comes with the conversation sync after reconnecting.
        WsConnectionManager.getInstance().disconnect()
        screen.waitUntil { !WsConnectionManager.getInstance().isConnected() }
        im.send(WKSendMsg(3, "bob-offline-1", me.uid, 1, """{"type":1,"content":"while you were away"}"""))
        im.next<WKSendAckMsg> {}
        WsConnectionManager.getInstance().connect("test")
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-offline-1", false) != null }
    }
}
