package com.lorvevan.rtc.api

import com.lorvevan.rtc.common.data.JoinRoomRequest
import com.lorvevan.rtc.common.data.JoinRoomResponse
import com.lorvevan.rtc.common.data.LeaveRoomRequest
import com.lorvevan.rtc.common.data.LeaveRoomResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Call rooms: joining gives the LiveKit server URL and the token to connect with.
 */
interface RTCApiService {
    @POST("rtc/room/join")
    suspend fun joinRoom(@Body request: JoinRoomRequest): JoinRoomResponse

    @POST("rtc/room/leave")
    suspend fun leaveRoom(@Body request: LeaveRoomRequest): LeaveRoomResponse
}
