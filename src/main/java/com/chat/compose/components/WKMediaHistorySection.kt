package com.chat.compose.components

/**
 * A titled group of media history items.
 */
data class WKMediaHistorySection<T>(
    val key: String,
    val title: String,
    val items: List<T>
)
