package com.lorvevan.rtc.single.state

/**
 * 通话信息
 */
data class CallInfo(
    /** 房间ID */
    val roomId: String,
    /** 对方用户ID */
    val toUID: String,
    /** 对方用户名称 */
    val toName: String,
    /** 对方头像key */
    val toAvatarKey: String,
    /** 频道类型 */
    val channelType: Byte = 1,
    /** 是否为视频通话 */
    val isVideo: Boolean,
    /** 是否为发起人 */
    val isCreator: Boolean,
    /** 是否重启通话 */
    val isRestart: Boolean = false
)
