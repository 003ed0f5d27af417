/*
 * One history image as plain immutable data: its URLs, month label, order sequence, expiry flag
 * and source content.
 */
package com.chat.advanced.ui.search

import com.chat.api.entity.message.content.WKImageContent

data class ImageHistoryUiItem(
    val stableKey: String,
    val month: String,
    val thumbnailUrl: String,
    val previewUrl: String,
    val orderSeq: Long,
    val isExpired: Boolean,
    val content: WKImageContent,
)
