/*
 * Builds GroupCallViewModel by hand through its factory, with a real engine, event repository and
 * session provider. The RTCApiService is a dynamic proxy that records each call's method name and
 * first argument. The session state is seeded directly with two participants. Inviting u6 must
 * then send one invokeRoom for room-g, add u6 to the participants and start an invite timeout for
 * u6.
 */
package com.lorvevan.rtc.multi.vm

import android.os.Looper
import com.chat.base.base.BaseApp
import com.google.gson.JsonObject
import com.lorvevan.rtc.api.RTCApiService
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.data.GroupCallParticipant
import com.lorvevan.rtc.common.data.GroupCallSessionState
import com.lorvevan.rtc.common.data.RoomResponse
import com.lorvevan.rtc.common.manager.CallResourceManager
import com.lorvevan.rtc.common.manager.CallTimer
import com.lorvevan.rtc.common.manager.InviteTimeoutManager
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.multi.coordinator.GroupCallConnector
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider
import com.lorvevan.rtc.single.rtc.RtcRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The group call screen's invite step, from its ViewModel on, with the room signal going to a recording RTCApiService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupCallViewModelTest {

    @Test
    fun invitingMembersMidCallAddsThemOnceTheServerTookTheInvite() {
        val sent = mutableListOf<Pair<String, JsonObject>>()
        // Every proxied method records its name and its first argument as JSON and answers with a
        // RoomResponse for room-g.
        val api = Proxy.newProxyInstance(RTCApiService::class.java.classLoader, arrayOf(RTCApiService::class.java)) { _, method, args ->
            sent += method.name to args[0] as JsonObject
            RoomResponse(roomId = "room-g")
        } as RTCApiService
        val app = RuntimeEnvironment.getApplication()
        // The repository takes its service from this lambda, so every call reaches the proxy.
        val repository = RtcRepository { api }
        val engine = GroupConferenceEngine(app)
        val session = GroupCallDataProvider(CallTimer())
        val timeouts = InviteTimeoutManager()
        val vm = GroupCallViewModel_Factory.newInstance(
            engine, RtcEventRepository(repository), CallResourceManager(app, RtcConfig()), session, timeouts,
            RtcConfig(), GroupCallConnector(repository, engine), repository,
        )
        // The session initCall keeps (initCall itself also starts the LiveKit room, which needs the device).
        session.setGroupCallSessionState(GroupCallSessionState("g1", 2, "room-g", "me", true, false,
            listOf(GroupCallParticipant("me"), GroupCallParticipant("u4"))))

        vm.inviteNewMembers(listOf("u6"))
        // Idling the main looper lets work posted there finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val (name, body) = sent.single()
        // The request names the session's room and lists the invited uids as a JSON array.
        assertEquals(listOf("invokeRoom", "room-g", "[\"u6\"]"), listOf(name, body.get("room_id").asString, body.get("uids").toString()))
        // Existing participants keep their order, and the new one is appended.
        assertEquals(listOf("me", "u4", "u6"), vm.uiState.value.participantStates.map { it.channelId })
        // The invited member gets a pending invite timeout.
        assertTrue(timeouts.hasTimeout("u6"))
    }
}
