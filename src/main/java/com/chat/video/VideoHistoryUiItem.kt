/*
 * Carries one video history entry's display values together with its WKVideoContent.
 */
package com.chat.video

import com.chat.api.entity.message.content.WKVideoContent

/**
 * Generated equals and hashCode compare every property, including content, not only stableKey.
 */
data class VideoHistoryUiItem(
    val stableKey: String,
    val month: String,
    val thumbnailUrl: String,
    val videoUrl: String,
    val duration: String,
    val orderSeq: Long,
    val isExpired: Boolean,
    val content: WKVideoContent
)
