package com.lorvevan.rtc.common.data

import com.google.gson.annotations.SerializedName

// 加入房间请求数据类
data class JoinRoomRequest(
    @SerializedName("room_id")
    val roomId: String?,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Byte,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("device_flag")
    val deviceFlag: Int,
    @SerializedName("platform")
    val platform: Int = 0
)
