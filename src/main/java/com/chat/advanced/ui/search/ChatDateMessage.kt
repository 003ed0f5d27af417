/*
 * Per-day message stats: a date string, its message count and an order value.
 */
package com.chat.advanced.ui.search

internal data class ChatDateMessage(
    val date: String,
    val count: Long,
    val orderSeq: Long,
)
