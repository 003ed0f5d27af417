/*
 * Pairs a yyyy-MM month key with its ordered cells.
 */
package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatCalendarMonth(
    val yearMonth: String,
    val days: List<ChatCalendarDay>,
)
