package com.chat.api.entity.user

import com.chat.base.base.BaseResponse

// 定义主数据类
data class UserOnlineModel(
    val friends: List<Friend>?,  // 朋友列表
    val pc: Pc?                  // PC设备信息
) : BaseResponse() {

    /**
     * 朋友数据类
     * @param device_flag 设备标志
     * @param last_offline 最后离线时间
     * @param online 在线状态
     * @param uid 用户ID
     */
    data class Friend(
        val device_flag: Int? = 0,    // 设备标志
        val last_offline: Int? = 0,   // 最后离线时间
        val online: Int? = 0,         // 在线状态
        val uid: String? = ""             // 用户唯一标识
    )

    /**
     * PC设备数据类
     * @param device_flag 设备标志
     * @param mute_of_app 应用静音设置
     * @param online 在线状态
     */
    data class Pc(
        val device_flag: Int? = 0,    // 设备标志
        val mute_of_app: Int? = 0,    // 应用静音设置
        val online: Int? = 0          // 在线状态
    )
}
