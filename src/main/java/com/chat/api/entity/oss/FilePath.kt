package com.chat.api.entity.oss

/**
 * 文件的path
 */
data class FilePath(
    val channelId: String,
    val channelType: Int,
    val no: String,
    val path: String,
    val type: String,
    val uid: String
)
