package com.lorvevan.rtc.common.data

import com.google.gson.annotations.SerializedName

/**
 * 离开房间接口响应
 *
 * @param status 状态
 * @param msg 消息提示
 */
data class LeaveRoomResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("msg")
    val msg: String
)
