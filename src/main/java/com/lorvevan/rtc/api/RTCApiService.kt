/*
 * Declares the HTTP endpoints the call code posts to, each a Retrofit suspend function whose body
 * is serialized by the Retrofit converter and whose declared return type, if any, is decoded from
 * the reply. Join and leave take typed request classes, while create, invoke and every p2p and
 * room signal take a JsonObject that the caller builds field by field.
 */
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
 * Call rooms: joining gives the LiveKit server URL and the token to connect with.
 * The call signals (p2p invoke/accept/cancel/hangup/refuse, room create/invoke/joined/hangup/refuse)
 * follow the IM signal names (livekit.rtc.p2p.*, livekit.room.*).
 */
interface RTCApiService {
    @POST("rtc/room/join")
    suspend fun joinRoom(@Body request: JoinRoomRequest): JoinRoomResponse

    @POST("rtc/room/leave")
    suspend fun leaveRoom(@Body request: LeaveRoomRequest): LeaveRoomResponse

    /**
     * Create, room invoke and p2p invoke share RoomResponse, and the room ID the caller needs
     * later is read from its roomId field.
     */
    @POST("rtc/room/create")
    suspend fun createRoom(@Body body: JsonObject): RoomResponse

    @POST("rtc/room/invoke")
    suspend fun invokeRoom(@Body body: JsonObject): RoomResponse

    /**
     * The endpoints from here down return Unit, so no reply body is decoded and the caller gets
     * only success or failure.
     */
    @POST("rtc/room/joined")
    suspend fun roomJoined(@Body body: JsonObject)

    @POST("rtc/room/hangup")
    suspend fun roomHangup(@Body body: JsonObject)

    @POST("rtc/room/refuse")
    suspend fun roomRefuse(@Body body: JsonObject)

    @POST("rtc/p2p/invoke")
    suspend fun p2pInvoke(@Body body: JsonObject): RoomResponse

    @POST("rtc/p2p/accept")
    suspend fun p2pAccept(@Body body: JsonObject)

    @POST("rtc/p2p/cancel")
    suspend fun p2pCancel(@Body body: JsonObject)

    @POST("rtc/p2p/hangup")
    suspend fun p2pHangup(@Body body: JsonObject)

    @POST("rtc/p2p/refuse")
    suspend fun p2pRefuse(@Body body: JsonObject)

    @POST("rtc/p2p/end")
    suspend fun p2pEnd(@Body body: JsonObject)

    @POST("rtc/p2p/state")
    suspend fun p2pState(@Body body: JsonObject)

    @POST("rtc/p2p/switch_respond")
    suspend fun p2pSwitchRespond(@Body body: JsonObject)
}
