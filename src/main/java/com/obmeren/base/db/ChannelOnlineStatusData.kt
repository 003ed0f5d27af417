/*
 * Holds one channel's online status and turns it into string fields for a status map.
 */
package com.obmeren.base.db

/**
 * 用户在线状态
 */
data class ChannelOnlineStatusData(
    val channelId: String,
    val channelType: Byte,
    val online: Int,
    val lastOffline: Long,
    val deviceFlag: Int
) {

    /**
     * 转成状态字段
     */
    fun toStatusMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("online", "$online")
            // Only offline entries (online == 0) carry last_offline.
            if (online == 0) {
                put("last_offline", "$lastOffline")
            }
            put("device_flag", "$deviceFlag")
        }
    }
}
