package com.lorvevan.rtc.common.data

import com.google.gson.annotations.SerializedName

/**
 * 房间信息响应
 *
 * @param roomId 房间ID
 * @param status 房间状态
 * @param msg 消息
 */
data class RoomResponse(
    @SerializedName("room_id")
    val roomId: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("msg")
    val msg: String? = null
)
