/*
 * Walks CallStateManager through one outgoing call. startCall moves it to Calling, and
 * markConnecting and markConnected advance it. setMuted changes the separate control state.
 * resetState returns to Idle with no call info and mute cleared.
 */
package com.lorvevan.rtc.single.state

import com.lorvevan.rtc.common.manager.CallTimer
import com.lorvevan.rtc.common.manager.TimeoutTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CallStateManagerTest {
    @Test
    fun outgoingCallGoesFromCallingThroughConnectedBackToIdle() {
        val manager = CallStateManager(CallTimer(), TimeoutTimer())
        manager.startCall(
            roomId = "room1", toUID = "u2", toName = "Bob", toAvatarKey = "",
            channelType = 1, isVideo = false, isOutgoing = true, isConnecting = false
        )
        // With isOutgoing true, this side is recorded as the creator.
        val calling = manager.callState.value as CallState.Calling
        assertTrue(calling.callInfo.isCreator)
        assertEquals("u2", manager.callInfo?.toUID)

        manager.markConnecting()
        assertTrue(manager.callState.value is CallState.Connecting)
        manager.markConnected()
        assertTrue(manager.callState.value is CallState.Connected)
        manager.setMuted(true)
        assertTrue(manager.controlState.value.muted)

        // resetState also clears the call info and the mute flag, not only the call state.
        manager.resetState()
        assertEquals(CallState.Idle, manager.callState.value)
        assertEquals(null, manager.callInfo)
        assertEquals(false, manager.controlState.value.muted)
    }
}
