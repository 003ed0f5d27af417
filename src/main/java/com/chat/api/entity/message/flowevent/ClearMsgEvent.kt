package com.chat.api.entity.message.flowevent

/**
 * 清空消息事件
 *
 * @param channelId 频道ID
 * @param channelType 频道类型
 * @param fromUID 发送者UID
 */
data class ClearMsgEvent(
    val channelId: String,
    val channelType: Byte,
    val fromUID: String = ""
) {
    /**
     * Quotes around the string fields make an empty fromUID visible when printed.
     */
    override fun toString(): String =
        "ClearMsgEvent(channelId='$channelId', channelType=$channelType, fromUID='$fromUID')"
}
