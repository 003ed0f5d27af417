/*
 * Drives a one-to-one call's ViewModel under Robolectric, with RTCApiService replaced by a dynamic
 * proxy that records each call's method name and first argument in sent. Each test builds a fresh
 * ViewModel with viewModel() and puts the call into a ringing state with ring(). It then invokes a
 * user action or emits an RTCMessage on RtcEventFlow, and idles the main looper before reading the
 * recorded signals and the state manager. The process-wide RtcCallStateManager is stopped before
 * each test, so a line left busy by one test cannot block the next.
 */
package com.lorvevan.rtc.single.vm

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.chat.api.rtc.RTCMessage
import com.chat.base.base.BaseApp
import com.chat.base.rtc.RtcCallStateManager
import com.google.gson.JsonObject
import com.lorvevan.rtc.api.RTCApiService
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.data.JoinRoomRequest
import com.lorvevan.rtc.common.data.RoomResponse
import com.lorvevan.rtc.common.manager.CallResourceManager
import com.lorvevan.rtc.common.manager.CallTimer
import com.lorvevan.rtc.common.manager.TimeoutTimer
import com.lorvevan.rtc.common.manager.VideoRendererManager
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.single.engine.SingleCallEngine
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.rtc.single.state.CallState
import com.lorvevan.rtc.single.state.CallStateManager
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The one-to-one call screen's steps, from its ViewModel on, with the call signals going to a recording RTCApiService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SingleCallViewModelTest {

    /** Each call signal the ViewModel sends: the API method and its body. */
    private val sent = mutableListOf<Pair<String, Any?>>()

    /**
     * ring() claims the process-wide line with tryStartCall, and the hang-up test checks that it
     * is released, so every test starts from a stopped line.
     */
    @Before
    fun freeLine() = RtcCallStateManager.getInstance().stopCall()

    private fun viewModel(): SingleCallViewModel {
        // The handler records first and answers second. p2pInvoke returns room "r9", which the
        // caller test expects the ViewModel to adopt. joinRoom throws, so the join is recorded but
        // no media connection follows. Every other method returns Unit. Only args[0] is kept, so
        // each API method used here takes at least one argument.
        val api = Proxy.newProxyInstance(RTCApiService::class.java.classLoader, arrayOf(RTCApiService::class.java)) { _, method, args ->
            sent += method.name to args[0]
            when (method.name) {
                "p2pInvoke" -> RoomResponse(roomId = "r9")
                "joinRoom" -> throw IllegalStateException("no LiveKit server in tests")
                else -> Unit
            }
        } as RTCApiService
        val app = RuntimeEnvironment.getApplication()
        // The repository reaches the API through this lambda, so every signal the ViewModel sends
        // lands in sent.
        val repository = RtcRepository { api }
        val engine = SingleCallEngine(app)
        // Real collaborators throughout; the one engine instance is shared by the ViewModel and
        // VideoRendererManager.
        return SingleCallViewModel_Factory.newInstance(
            repository, engine, RtcEventRepository(repository), CallResourceManager(app, RtcConfig()),
            CallStateManager(CallTimer(), TimeoutTimer()), RtcConfig(), VideoRendererManager(engine),
        )
    }

    /**
     * Marks the line busy for roomId, then starts an audio call to peer u2 ("Bob") on channel type
     * 1. An incoming call starts with isConnecting true. A placed call passes "" as room because
     * the server assigns it later.
     */
    private fun SingleCallViewModel.ring(roomId: String, outgoing: Boolean) {
        RtcCallStateManager.getInstance().tryStartCall(false, roomId)
        stateManager.startCall(roomId, "u2", "Bob", "", 1, isVideo = false, isOutgoing = outgoing, isConnecting = !outgoing)
    }

    /**
     * Runs every task queued on the main looper, so work the ViewModel posted there has finished
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only valid for signals sent with a Gson JsonObject body, not for a JoinRoomRequest.
     */
    private fun body(index: Int = 0) = sent[index].second as JsonObject

    @Test
    fun placingACallInvitesThePeerAndJoinsTheRoomTheServerGave() {
        val vm = viewModel().apply { ring("", outgoing = true) }

        // For a placed call, this is the step that sends the invite and then joins.
        vm.onPermissionsGranted()
        idle()

        // The invite goes out first; the join then uses the room from the invite reply, "r9", not
        // the "" given to ring.
        assertEquals(listOf("p2pInvoke", "joinRoom"), sent.map { it.first })
        assertEquals("u2", body().get("to_uid").asString)
        assertEquals("r9", vm.stateManager.callInfo?.roomId)
        assertEquals("r9", (sent[1].second as JoinRoomRequest).roomId)
    }

    @Test
    fun answeringSendsAcceptForTheRoomBeforeJoiningIt() {
        val vm = viewModel().apply { ring("r1", outgoing = false) }

        // Answering sends p2pAccept for the ringing room r1 before asking to join that same room.
        vm.answerCall()
        idle()

        assertEquals(listOf("p2pAccept", "joinRoom"), sent.map { it.first })
        assertEquals("r1", body().get("room_id").asString)
        assertEquals("r1", (sent[1].second as JoinRoomRequest).roomId)
    }

    @Test
    fun hangingUpSendsCancelRefuseOrHangupAsTheCallStoodAndFreesTheLine() {
        // Clears sent, rings a fresh ViewModel, optionally marks it connected and hangs up. It
        // checks the call is Idle and the line is free, then returns the names of the signals
        // sent.
        fun hangUp(outgoing: Boolean, connected: Boolean): List<String> {
            sent.clear()
            val vm = viewModel().apply { ring("r1", outgoing) }
            if (connected) vm.stateManager.markConnected()
            vm.hangUp()
            idle()
            assertEquals(CallState.Idle, vm.stateManager.callState.value)
            assertFalse(RtcCallStateManager.getInstance().isCalling())
            return sent.map { it.first }
        }

        // The caller giving up before an answer cancels; the callee declining refuses; a connected
        // call hangs up and leaves its room on the server.
        assertEquals(listOf("p2pCancel"), hangUp(outgoing = true, connected = false))
        assertEquals(listOf("p2pRefuse"), hangUp(outgoing = false, connected = false))
        assertEquals(listOf("p2pHangup", "leaveRoom"), hangUp(outgoing = false, connected = true))
        // The last case was an incoming call, so is_caller is 0; uid names the peer u2 and room_id
        // the room r1.
        val hangup = sent.first { it.first == "p2pHangup" }.second as JsonObject
        assertEquals(listOf("u2", "r1", 0), listOf(
            hangup.get("uid").asString, hangup.get("room_id").asString, hangup.get("is_caller").asInt))
    }

    @Test
    fun aHangupSignalForThisRoomEndsTheCallWithoutSignallingBack() {
        val vm = viewModel().apply { ring("r1", outgoing = true) }
        vm.stateManager.markConnected()
        // UNDISPATCHED starts collecting uiEvents at once, so a Finish emitted before the
        // coroutine would otherwise be dispatched is not missed.
        vm.startCollectRtcEventsOnce()
        val finished = vm.viewModelScope.async(start = CoroutineStart.UNDISPATCHED) {
            vm.uiEvents.first { it == UiEvent.Finish }
        }
        idle()

        // A hangup naming another room is ignored: the call stays Connected.
        RtcEventFlow.instance.emit(RTCMessage.Hangup("u2", 12, "another-room", "u2", 1))
        idle()
        assertTrue(vm.stateManager.callState.value is CallState.Connected)

        // The same hangup for r1 ends the call: Finish is emitted, the state returns to Idle, and
        // only leaveRoom reaches the server.
        RtcEventFlow.instance.emit(RTCMessage.Hangup("u2", 12, "r1", "u2", 1))
        idle()
        assertTrue(finished.isCompleted)
        assertEquals(CallState.Idle, vm.stateManager.callState.value)
        // No signal goes back to the peer; the room is left on the server.
        assertEquals(listOf("leaveRoom"), sent.map { it.first })
    }

    @Test
    fun aPeerAgreeingToSwitchToVideoTurnsTheCallToVideoAndARefusalLeavesItAudio() {
        val vm = viewModel().apply { ring("r1", outgoing = true) }
        vm.stateManager.markConnected()
        vm.startCollectRtcEventsOnce()
        idle()

        // A response of 0 leaves the call audio only.
        RtcEventFlow.instance.emit(RTCMessage.SwitchVideoRespond("u2", 0))
        idle()
        assertFalse(vm.stateManager.callInfo!!.isVideo)

        RtcEventFlow.instance.emit(RTCMessage.SwitchVideoRespond("u2", 1))
        // idleFor advances the main looper clock by 200 ms and runs tasks due in that time, which
        // plain idle() would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(vm.stateManager.callInfo!!.isVideo)
    }

    @Test
    fun muteAndSpeakerButtonsEachFlipTheirOwnSwitchBackAndForth() {
        val vm = viewModel().apply { ring("r1", outgoing = true) }

        // One toggle of each sets both to true, and a second pair sets both back to false, so each
        // button flips only its own switch.
        vm.toggleMute()
        vm.toggleSpeaker()
        idle()
        assertEquals(true to true, vm.stateManager.controlState.value.run { muted to speakerOn })

        vm.toggleMute()
        vm.toggleSpeaker()
        idle()
        assertEquals(false to false, vm.stateManager.controlState.value.run { muted to speakerOn })
    }
}
