package com.solsario.faychat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.util.UserSpUtils
import com.chat.login.ui.LoginAccountStep
import com.chat.login.ui.LoginSelectActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.user.UserDetailActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectAckMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKPacketCodec
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Chatting against the running server stand-in (stubs/server, started by .ci/run): the app's user
 * logs in through the login screen, which connects the IM; the app asks a second account, Bob
 * (driven here over the server's HTTP API and IM socket), to be friends, Bob accepts; a text sent
 * from the chat's input panel reaches Bob, and Bob's answer is stored in that chat and its
 * conversation.
 */
@RunWith(RobolectricTestRunner::class)
class ChatWithServerJobTest {
    private val http = OkHttpClient()

    @Test
    fun theAppUserAndAFriendExchangeTexts() {
        val me = register()
        val bob = register()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val login = Robolectric.buildActivity(LoginSelectActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val screen = ComposeTree(login)
        login.changePhone(me.phone)
        login.uiState = login.uiState.copy(agreementChecked = true)
        login.submitCurrentStep()
        screen.waitUntil { login.uiState.step == LoginAccountStep.ExistingAccountLogin }
        login.changePassword("secret1")
        login.submitCurrentStep()
        screen.waitUntil { UserSpUtils.getUid() == me.uid }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val homeIntent = generateSequence { app.nextStartedActivity }.first { it.component?.className == HomeActivity::class.java.name }
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        screen.waitUntil { WsConnectionManager.getInstance().isConnected() }

        // The app asks Bob from his detail screen; Bob accepts.
        val vercode = call("GET", "user/search?keyword=${bob.phone}", null, UserSpUtils.getToken()).asJsonObject["data"].asJsonObject["vercode"].asString
        Robolectric.buildActivity(UserDetailActivity::class.java, android.content.Intent(home, UserDetailActivity::class.java)
            .putExtra("uid", bob.uid).putExtra("vercode", vercode)).setup().get()
            .findViewById<View>(com.chat.uikit.R.id.applyBtn).performClick()
        screen.waitUntil { serverLog().contains("IM CMD friendRequest -> ${bob.uid}") }
        val apply = bob.call("GET", "friend/apply?page_index=1&page_size=20").asJsonArray[0].asJsonObject
        bob.call("POST", "friend/sure", """{"token":"${apply["token"].asString}"}""")
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        val im = BobIm(bob)

        RouterManager.openChat(ChatViewMenu(home, bob.uid, 1.toByte(), 0L, false))
        val chatIntent = run { var i: android.content.Intent? = null; screen.waitUntil { i = shadowOf(home).nextStartedActivity; i != null }; i!! }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("hello Bob")
        chat.findViewById<View>(com.chat.uikit.R.id.sendIV).performClick()
        val received = im.next<WKReceivedMsg> { screen.waitUntil { true } }
        assertEquals(listOf(me.uid, me.uid), listOf(received.fromUID, received.channelID))
        assertTrue(received.payload, received.payload.contains("hello Bob"))

        im.send(WKSendMsg(1, "bob-reply-1", me.uid, 1, """{"type":1,"content":"hi from Bob"}"""))
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-reply-1", false) != null }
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

    private class Account(val phone: String, val uid: String, val token: String, val imToken: String, val test: ChatWithServerJobTest) {
        fun call(method: String, path: String, body: String? = null) = test.call(method, path, body, token)
    }

    /** An account registered over the API, its SMS code read from the server's log. */
    private fun register(): Account {
        val phone = "138" + Random.nextInt(10_000_000, 99_999_999)
        call("POST", "user/sms/registercode", """{"zone":"0086","phone":"$phone"}""")
        val code = Regex("CODE sms-register to=0086$phone code=(\\d+)").findAll(serverLog()).last().groupValues[1]
        val user = call("POST", "user/register", """{"zone":"0086","phone":"$phone","code":"$code","password":"secret1"}""").asJsonObject
        return Account(phone, user["uid"].asString, user["token"].asString, user["im_token"].asString, this)
    }

    private fun call(method: String, path: String, body: String?, token: String? = null): JsonElement {
        val request = Request.Builder().url("http://127.0.0.1:8090/v1/$path")
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("token", token) }.build()
        val text = http.newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(text)
    }

    private fun serverLog() = File("stubs/server/target/server.log").readText()

    /** Bob's IM connection, in the app's packet protocol. */
    private inner class BobIm(bob: Account) {
        val packets = LinkedBlockingQueue<WKBaseMsg>()
        val socket: WebSocket = http.newWebSocket(Request.Builder().url("ws://127.0.0.1:5200").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                WKPacketCodec.decode(bytes.toByteArray())?.let(packets::put)
            }
        })

        init {
            send(WKConnectMsg(deviceID = "bob-device", uid = bob.uid, token = bob.imToken))
            next<WKConnectAckMsg> {}
        }

        fun send(packet: WKBaseMsg) = socket.send(WKPacketCodec.encode(packet).toByteString())

        inline fun <reified T : WKBaseMsg> next(idle: () -> Unit): T {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                idle()
                val packet = packets.poll(50, TimeUnit.MILLISECONDS)
                if (packet is T) return packet
            }
            error("no ${T::class.simpleName}")
        }
    }
}
