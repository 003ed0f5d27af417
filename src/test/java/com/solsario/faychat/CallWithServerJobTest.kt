package com.solsario.faychat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.rtc.RtcCallStateManager
import com.chat.uikit.ComposeTree
import com.chat.uikit.chat.ChatActivity
import com.lorvevan.rtc.R
import com.lorvevan.rtc.single.ui.SingleCallActivity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Calls against the running server stand-in: the app's user calls a friend, Bob, from the chat's
 * "+" panel; the call screen shows Bob and its buttons, the invite reaches Bob's IM as the CMD the
 * app's RTCStrategy reads, joining the room fails for want of a media server, and Bob refusing ends
 * the app's call screen. Then Bob calls: the app
 * shows the incoming call screen, hangs up, and the refusal reaches Bob; on his next call the app
 * answers, and hanging up reaches him too and leaves the call's room on the server. Each button is
 * tapped as a user can, on a phone's display.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class CallWithServerJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T : Activity> ComposeTree.opened(type: Class<T>): T {
        var intent: Intent? = null
        waitUntil { intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }; intent != null }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next call CMD reaching [im]: its name and param. */
    private fun ServerIm.nextCall(screen: ComposeTree): Pair<String, JSONObject> =
        JSONObject(next<WKReceivedMsg> { screen.idle() }.payload).let { it.getString("cmd") to it.getJSONObject("param") }

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun aCallReachesTheFriendAndHangingUpEndsItOnBothSides() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val im = ServerIm(bob)

        RouterManager.openChat(ChatViewMenu(home, bob.uid, 1.toByte(), 0L, false))
        val chat = screen.opened(ChatActivity::class.java)
        ProviderRegistry.getProviders(ChatFunctionProvider::class.java).flatMap { it.provide(chat) }
            .single { it.sid == "startCall" }.iChatFunctionCLick.onClick(chat)
        val call = screen.opened(SingleCallActivity::class.java)
        val name = ChannelRepository.getChannel(bob.uid, 1)!!.channelName
        assertEquals(name, call.findViewById<View>(R.id.userInfoLayout).findViewById<TextView>(R.id.nameTv).text.toString())
        assertTrue(shown(call, R.id.llHangUp) && shown(call, R.id.llMute) && shown(call, R.id.llSpeaker))

        val (cmd, invite) = im.nextCall(screen)
        assertEquals(listOf("livekit.rtc.p2p.invoke", me.uid, 1), listOf(cmd, invite.getString("from_uid"), invite.getInt("call_type")))
        // The caller joins the room; no media server answers (not rebuilt): the call's own connection error shows.
        screen.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.messageTv)?.isShown == true }
        bob.call("POST", "rtc/p2p/refuse", """{"room_id":"${invite.getString("room_id")}"}""")
        screen.waitUntil { call.isFinishing && !RtcCallStateManager.getInstance().isCalling() }

        // Bob calls back: the incoming call screen answers or hangs up; hanging up refuses.
        val room = bob.call("POST", "rtc/p2p/invoke", """{"to_uid":"${me.uid}","call_type":1}""").asJsonObject["room_id"].asString
        val incoming = screen.opened(SingleCallActivity::class.java)
        assertTrue(shown(incoming, R.id.llVideoAnswer) && shown(incoming, R.id.llHangUp))
        tapAsUser(incoming.findViewById(R.id.llHangUp))
        assertEquals("livekit.rtc.p2p.refuse" to room, im.nextCall(screen).let { it.first to it.second.getString("room_id") })
        // The app takes a new call once the refusal's clean-up has released its call slot.
        screen.waitUntil { incoming.isFinishing && !RtcCallStateManager.getInstance().isCalling() }

        // Bob calls again: the app answers, the answer reaches Bob; hanging up then reaches him too.
        val again = bob.call("POST", "rtc/p2p/invoke", """{"to_uid":"${me.uid}","call_type":1}""").asJsonObject["room_id"].asString
        val answered = screen.opened(SingleCallActivity::class.java)
        Thread.sleep(2_100) // the call buttons drop a tap that comes less than 2 s after the last one, as a user's do not
        tapAsUser(answered.findViewById(R.id.llVideoAnswer))
        assertEquals("livekit.rtc.p2p.accept" to again, im.nextCall(screen).let { it.first to it.second.getString("room_id") })
        Thread.sleep(2_100)
        val mark = serverLog().length
        tapAsUser(answered.findViewById(R.id.llHangUp))
        // Not connected yet (no media server), the app ends it as a refusal.
        assertEquals("livekit.rtc.p2p.refuse" to again, im.nextCall(screen).let { it.first to it.second.getString("room_id") })
        screen.waitUntil { answered.isFinishing }
        // Answering joined the room on the server (rtc/room/join); hanging up leaves it there too.
        screen.waitUntil { serverLog().substring(mark).contains("HTTP POST /v1/rtc/room/leave uid=${me.uid} 200") }
    }
}
