/*
 * Checks that RtcEventRepository.observeRoomEvents picks group-call signals out of the shared
 * RtcEventFlow and maps them to MultiRtcEvent values. Four messages are emitted, and only the
 * RoomRefuse and the RoomHangup are expected, in emission order.
 */
package com.lorvevan.rtc.common.repository

import com.chat.api.rtc.RTCMessage
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class RtcEventRepositoryTest {

    /** The group call hears members leaving from the IM signals; the one-to-one signals in between are not its own. */
    @Test
    fun aMembersRoomRefuseAndHangupReachTheGroupCallAndOneToOneSignalsDoNot() = runBlocking {
        // The service lambda throws if it is called, so the test also shows that receiving events
        // sends no request.
        val repository = RtcEventRepository(RtcRepository { error("receiving makes no request") })
        // Undispatched start subscribes before the emits below; take(2) ends collection after two
        // events.
        val heard = async(start = CoroutineStart.UNDISPATCHED) { repository.observeRoomEvents().take(2).toList() }

        RtcEventFlow.instance.emit(RTCMessage.RoomRefuse("room-g", "u4"))
        RtcEventFlow.instance.emit(RTCMessage.Hangup("u2", 5, "r1", "u2", 1))
        // This Accept names the same room, yet it is not among the expected events.
        RtcEventFlow.instance.emit(RTCMessage.Accept("u5", false, "room-g", "g1", 2))
        RtcEventFlow.instance.emit(RTCMessage.RoomHangup("u5", "room-g", "g1", 2))

        // Each mapped event keeps the room id and the member's uid; for example, RoomHangup from
        // u5 becomes RoomHungUp(room-g, u5).
        assertEquals(listOf(
            MultiRtcEvent.RoomRefused("room-g", "u4"),
            MultiRtcEvent.RoomHungUp("room-g", "u5"),
        ), withTimeout(5_000) { heard.await() })
    }
}
