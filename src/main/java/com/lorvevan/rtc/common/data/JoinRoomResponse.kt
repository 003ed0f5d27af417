package com.lorvevan.rtc.common.data

import com.google.gson.annotations.SerializedName

/**
 * 加入房间接口响应
 *
 * @param liveKitUrl LiveKit 服务器地址
 * @param token LiveKit token
 * @param isNewRoom 是否新创建的房间
 * @param roomId 房间ID
 */
data class JoinRoomResponse(
    @SerializedName("live_kit_url")
    val liveKitUrl: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("is_new_room")
    val isNewRoom: Boolean,
    @SerializedName("room_id")
    val roomId: String
)
