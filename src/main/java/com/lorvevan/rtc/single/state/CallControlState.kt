package com.lorvevan.rtc.single.state

/**
 * 通话控制状态
 */
data class CallControlState(
    /** 麦克风静音状态 */
    val muted: Boolean = false,
    /** 扬声器开关状态 true:扬声器 false:听筒 */
    val speakerOn: Boolean = false,
    /** 摄像头开关状态 true:开启 false:关闭 (仅视频通话有效) */
    val isCameraEnabled: Boolean = true,
    /** 视频开关状态 true:开启 false:关闭 (语音转视频时使用) */
    val isVideoEnabled: Boolean = true
)
