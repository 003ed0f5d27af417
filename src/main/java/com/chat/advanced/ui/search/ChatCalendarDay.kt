/*
 * Holds one grid cell, either a blank placeholder or a day with its two-digit label, flags and
 * message stats.
 */
package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatCalendarDay(
    val stableKey: String,
    val day: String,
    val isPlaceholder: Boolean,
    val isToday: Boolean,
    val isSelected: Boolean,
    val messageCount: Long,
    val orderSeq: Long,
)
