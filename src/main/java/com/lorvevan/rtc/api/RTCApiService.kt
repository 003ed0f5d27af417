package com.lorvevan.rtc.api

import com.google.gson.JsonObject
import com.lorvevan.rtc.common.data.JoinRoomRequest
import com.lorvevan.rtc.common.data.JoinRoomResponse
import com.lorvevan.rtc.common.data.LeaveRoomRequest
import com.lorvevan.rtc.common.data.LeaveRoomResponse
import com.lorvevan.rtc.common.data.RoomResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * LiveKit 通话接口：房间的加入/离开（返回 LiveKit 地址与 token），以及单人/多人通话信令。
 * 路径与 IM 下发的信令名（livekit.rtc.p2p.*、livekit.room.*）一一对应。
 */
interface RTCApiService {

    @POST("livekit/room/join")
    suspend fun joinRoom(@Body request: JoinRoomRequest): JoinRoomResponse

    @POST("livekit/room/leave")
    suspend fun leaveRoom(@Body request: LeaveRoomRequest): LeaveRoomResponse

    @POST("livekit/room/create")
    suspend fun createRoom(@Body body: JsonObject): RoomResponse

    @POST("livekit/room/invoke")
    suspend fun invokeRoom(@Body body: JsonObject): RoomResponse

    @POST("livekit/room/joined")
    suspend fun roomJoined(@Body body: JsonObject)

    @POST("livekit/room/hangup")
    suspend fun roomHangup(@Body body: JsonObject)

    @POST("livekit/room/refuse")
    suspend fun roomRefuse(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/invoke")
    suspend fun p2pInvoke(@Body body: JsonObject): RoomResponse

    @POST("livekit/rtc/p2p/accept")
    suspend fun p2pAccept(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/cancel")
    suspend fun p2pCancel(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/hangup")
    suspend fun p2pHangup(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/refuse")
    suspend fun p2pRefuse(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/end")
    suspend fun p2pEnd(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/state")
    suspend fun p2pState(@Body body: JsonObject)

    @POST("livekit/rtc/p2p/switch_respond")
    suspend fun p2pSwitchRespond(@Body body: JsonObject)
}
