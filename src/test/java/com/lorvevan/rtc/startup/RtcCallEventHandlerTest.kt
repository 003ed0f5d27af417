/*
 * Checks how RtcCallEventHandler reacts to call events posted on LiveEventBus. A P2P event only
 * opens SingleCallActivity with the peer's extras. A group event first calls createRoom on
 * RTCApiService, then opens GroupCallActivity for the room returned. Each test resets call state
 * as the startup initializer does, registers the handler's listener, posts the event and idles the
 * main looper so the bus delivers it. It then reads the next activity started on the Robolectric
 * application.
 */
package com.lorvevan.rtc.startup

import android.os.Looper
import com.chat.base.base.BaseApp
import com.chat.base.global.EventKeys
import com.chat.base.rtc.events.CreateGroupCallEvent
import com.chat.base.rtc.events.CreateP2PCallEvent
import com.chat.base.rtc.events.GroupCallParticipantArg
import com.google.gson.JsonObject
import com.lorvevan.rtc.api.RTCApiService
import com.lorvevan.rtc.common.data.RoomResponse
import com.lorvevan.rtc.multi.ui.GroupCallActivity
import java.lang.reflect.Proxy
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.rtc.single.ui.SingleCallActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat's call menu posts a P2P call event; the registered handler opens the caller's call screen for the peer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RtcCallEventHandlerTest {

    @Test
    fun aPostedP2PCallOpensTheCallScreenAsCreatorForThePeer() {
        // As RtcEventBridgeInitializer does at startup; the room is asked for later, by the call screen.
        RtcEventBridgeInitializer().resetCallState()
        // The repository's API supplier throws if reached, so any server request made while
        // handling the P2P event fails the test.
        RtcCallEventHandler_Factory.newInstance(RtcRepository { error("the event itself makes no request") })
            .setupEventListeners()

        LiveEventBus.get<CreateP2PCallEvent>(EventKeys.RTC_CREATE_P2P_CALL)
            .post(CreateP2PCallEvent("u2", "Bob", "key-2", true))
        // LiveEventBus delivers to observers on the main thread, so the looper must run before an
        // activity is started.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SingleCallActivity::class.java.name, started.component?.className)
        // Peer id, name and avatar key come from the event, and isVideo from its boolean. isCreate
        // is true, and channelType is the byte 1.
        assertEquals(listOf("u2", "Bob", "key-2", true, true, 1.toByte()), listOf(
            started.getStringExtra("toUID"), started.getStringExtra("toName"), started.getStringExtra("toAvatarKey"),
            started.getBooleanExtra("isVideo", false), started.getBooleanExtra("isCreate", false),
            started.getByteExtra("channelType", 0)))
    }

    @Test
    fun aPostedGroupCallCreatesTheRoomOnTheServerThenOpensTheGroupCallScreenAsCreator() {
        var body: JsonObject? = null
        // Rejects every method but createRoom, keeps its body and answers with room "room-g".
        val api = Proxy.newProxyInstance(RTCApiService::class.java.classLoader, arrayOf(RTCApiService::class.java)) { _, method, args ->
            check(method.name == "createRoom") { "unexpected call ${method.name}" }
            body = args[0] as JsonObject
            RoomResponse(roomId = "room-g")
        } as RTCApiService
        RtcEventBridgeInitializer().resetCallState()
        // Only the group observer is registered here.
        RtcCallEventHandler_Factory.newInstance(RtcRepository { api }).registerGroupCallObserver()

        LiveEventBus.get<CreateGroupCallEvent>(EventKeys.RTC_CREATE_GROUP_CALL)
            .post(CreateGroupCallEvent("g1", 2, listOf(GroupCallParticipantArg("u4"), GroupCallParticipantArg("u5"))))
        shadowOf(Looper.getMainLooper()).idle()

        // channel_id is the group id, and uids is a JSON array of the participants' uids in the
        // order they were posted.
        assertEquals(listOf("g1", "[\"u4\",\"u5\"]"), listOf(body!!.get("channel_id").asString, body!!.get("uids").toString()))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GroupCallActivity::class.java.name, started.component?.className)
        assertEquals(listOf("g1", "room-g", true), listOf(
            started.getStringExtra("channelID"), started.getStringExtra("roomID"), started.getBooleanExtra("isCreator", false)))
    }
}
