/*
 * Runs the IM client against LocalWsServer over a real loopback socket. logIn marks the device
 * online, installs the brand profile with its WS addresses replaced by the server's url, and sets
 * up environment, uid and tokens. It connects and completes the login: it reads the CONNECT,
 * checks uid and IM token, answers CONNACK and waits for the connection. Tests read client packets
 * by type with next(), send server packets encoded by WKPacketCodec, and poll the database with
 * await(), which also runs main-looper tasks. tearDown disconnects and closes the server, so each
 * test gets a fresh socket.
 */
package com.lorvevan.wukongim

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.chat.api.Environment
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.base.BaseApp
import com.chat.base.brand.BrandRuntime
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectAckMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKPacketCodec
import com.lorvevan.wukongim.protocol.WKReceivedAckMsg
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.solsario.faychat.brand.BrandProfileLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The chat jobs over a real socket: the brand's WS address points at a local server, the user
 * logs in (CONNECT, CONNACK), then sends a text (SEND, SENDACK) or receives one (RECV, RECVACK).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImChatJobTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server on a fresh port.
     */
    private val server = LocalWsServer()
    /** A user of its own per test: the DB schema index is remembered per uid across tests in this JVM. */
    private val uid = "im_job_" + System.nanoTime()

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb(uid) }

    @Before
    fun logIn() {
        val app = RuntimeEnvironment.getApplication()
        // The device is online: its active network reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the INTERNET capability through Robolectric's shadow, so the
        // client sees itself online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // BrandRuntime is process-wide, so it is reset before this test installs its own profile.
        BrandRuntime.INSTANCE.`resetForTests$base`()
        val profile = BrandProfileLoader.loadProfile(app)
        // The profile is kept as loaded except that its only WS address is the local server.
        BrandRuntime.INSTANCE.install(profile.copy(network = profile.network.copy(wsAddrs = listOf(server.url))))
        Environment.setEnvironment(profile.environment)
        Environment.setup(app, Environment.host)
        MessageContentHelp.registerDefaultContents()
        UserSpUtils.setUid(uid)
        UserSpUtils.setToken("tok")
        UserSpUtils.setImToken("im-tok")
        // The connect call's argument is passed as it stands.
        WsConnectionManager.initialize(app).connect("登陆成功")
        authenticate()
    }

    private fun authenticate() {
        // Packet type 1 is the CONNECT, and it must carry this test's uid and the IM token set
        // above.
        val connect = next(1) as WKConnectMsg
        assertEquals(listOf(uid, "im-tok"), listOf(connect.uid, connect.token))
        // CONNACK carries server version 5 and reason code 1; the client treats it as accepted,
        // since isConnected turns true.
        server.send(WKPacketCodec.encode(WKConnectAckMsg(5, 1)))
        await { WsConnectionManager.instance.isConnected() }
    }

    @After
    fun tearDown() {
        WsConnectionManager.instance.disconnect()
        server.close()
    }

    @Test
    fun aSentTextGoesOutAsSendAndItsAckMarksTheStoredMessageSent() {
        MsgManagerKt.instance.sendMessage(WKTextContent("hi"), null, "u2", 1)
        // Type 3 is SEND; its payload is the message's JSON, with the text under content.
        val send = next(3) as WKSendMsg
        assertEquals("u2", send.channelId)
        assertEquals("hi", org.json.JSONObject(send.payload).getString("content"))

        // SENDACK echoes the SEND's clientSeq so the client can match it, and assigns message id
        // m-100, seq 5 and reason code 1.
        server.send(WKPacketCodec.encode(WKSendAckMsg(send.clientSeq, "m-100", 5, 1)))
        // The stored row is updated asynchronously, so this polls until its status is 1.
        await { MsgDbManager.getInstance().getWithClientMsgNO(send.clientMsgNo, false)?.status == 1 }
        val stored = MsgDbManager.getInstance().getWithClientMsgNO(send.clientMsgNo, false)!!
        // The stored message now carries the server's id and seq, and its sender is this user; the
        // u2 conversation's last message is this one.
        assertEquals(listOf("m-100", 5, uid), listOf(stored.messageID, stored.messageSeq, stored.fromUID))
        assertEquals(send.clientMsgNo, ConversationDbManagerKt.instance.queryConversation("u2", 1)?.lastClientMsgNO)
    }

    @Test
    fun aReceivedTextIsStoredAckedAndCountedInItsConversation() {
        // Fields in order: message id, seq 7, client msg no, timestamp, sender u3, channel (this
        // user), channel type 1, payload.
        val recv = WKPacketCodec.encode(
            WKReceivedMsg("m-7", 7, "no-r1", 1_700_000_000L, "u3", uid, 1, "{\"type\":1,\"content\":\"hello\"}")
        )
        // Sets bit 0x02 of the header byte, the red-dot flag, which the RECVACK echoes as red_dot
        // true.
        recv[0] = (recv[0].toInt() or 0x02).toByte() // red dot
        server.send(recv)

        // Type 6 is the RECVACK; it names the received message's id and seq.
        val ack = next(6) as WKReceivedAckMsg
        assertEquals(listOf("m-7", 7, true), listOf(ack.messageID, ack.messageSeq, ack.red_dot))
        val stored = MsgDbManager.getInstance().getWithClientMsgNO("no-r1", false)!!
        // A personal message to me is kept under the sender's channel.
        assertEquals(listOf("u3", 1.toByte(), 1, 7000L), listOf(stored.channelID, stored.channelType, stored.type, stored.orderSeq))
        val conversation = ConversationDbManagerKt.instance.queryConversation("u3", 1)!!
        // The new message becomes the conversation's last one, and the unread count rises to 1.
        assertEquals(listOf("no-r1", 1), listOf(conversation.lastClientMsgNO, conversation.unreadCount))
    }

    @Test
    fun aLostSocketIsReconnectedAndLoggedInAgain() {
        // Closing the socket without a close frame makes the client lose the connection.
        // authenticate() then expects a fresh CONNECT, so it proves the client reconnects by
        // itself.
        server.dropClient()
        await { !WsConnectionManager.instance.isConnected() }
        authenticate()
    }

    /** The next packet of [type] the client sent; pings in between are skipped. */
    private fun next(type: Int): WKBaseMsg {
        while (true) {
            // server.next() gives null after its 10-second wait, which ends the loop with an error
            // instead of blocking forever.
            val packet = WKPacketCodec.decode(server.next() ?: error("no packet of type $type"))!!
            if (packet.packetType.toInt() == type) return packet
        }
    }

    private fun await(condition: () -> Boolean) {
        // Polls for up to 10 s, running main-looper tasks and sleeping 20 ms between checks, then
        // fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
