/*
 * Checks RtcRepository.joinRoom against an RTCApiService proxy that allows only joinRoom. The
 * proxy records the request it receives and returns a JoinRoomResponse parsed from JSON. The first
 * value of the returned flow must be a success carrying the LiveKit URL and the token, and the
 * request must name the channel passed in.
 */
package com.lorvevan.rtc.single.rtc

import com.chat.api.result.ApiResult
import com.chat.base.base.BaseApp
import com.google.gson.Gson
import com.lorvevan.rtc.api.RTCApiService
import com.lorvevan.rtc.common.data.JoinRoomRequest
import com.lorvevan.rtc.common.data.JoinRoomResponse
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RtcRepositoryTest {

    @Test
    fun joinRoomHandsOnTheServersLiveKitUrlAndToken() = runBlocking {
        var sent: JoinRoomRequest? = null
        // The server's join answer, read from its JSON field names.
        val answer = Gson().fromJson(
            """{"live_kit_url":"ws://localhost:7880","token":"jwt-1","is_new_room":true,"room_id":"r1"}""",
            JoinRoomResponse::class.java,
        )
        // Any other method fails the test with that method's name.
        val api = Proxy.newProxyInstance(RTCApiService::class.java.classLoader, arrayOf(RTCApiService::class.java)) { _, method, args ->
            check(method.name == "joinRoom") { "unexpected call ${method.name}" }
            sent = args[0] as JoinRoomRequest
            answer
        } as RTCApiService

        // Only the first value of the flow is read; the channel is u2 with type 1 as a byte.
        val result = RtcRepository { api }.joinRoom(null, "u2", 1.toByte()).first()

        // The cast fails the test if the result is not a Success.
        val joined = (result as ApiResult.Success).data
        assertEquals("ws://localhost:7880", joined.liveKitUrl)
        assertEquals("jwt-1", joined.token)
        // The request carries the channel passed to joinRoom.
        assertEquals("u2", sent!!.channelId)
    }
}
