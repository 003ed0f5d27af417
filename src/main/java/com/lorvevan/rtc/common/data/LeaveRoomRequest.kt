package com.lorvevan.rtc.common.data

import com.google.gson.annotations.SerializedName

/**
 * 离开房间接口请求参数
 *
 * @param roomId 房间ID
 * @param channelId 频道ID
 * @param channelType 频道类型
 * @param deviceId 设备ID
 * @param deviceFlag 设备标识
 */
data class LeaveRoomRequest(
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Byte,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("device_flag")
    val deviceFlag: Int
)
