package com.chat.moments.activities

/**
 * 朋友圈内容（媒体/文本）
 */
data class MomentsContent(
    val text: String = "", // 文本
    val mediaUrl: String = "", // 媒体URL
    val type: MomentsContentType = MomentsContentType.TEXT
)
