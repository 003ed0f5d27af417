package com.lorvevan.rtc.session

/**
 * 通知数据结构
 *
 * @property title 通知标题（发起者昵称）
 * @property text 通知文本（通话类型描述）
 */
data class RTCNotificationData(
    val title: String,
    val text: String
)
