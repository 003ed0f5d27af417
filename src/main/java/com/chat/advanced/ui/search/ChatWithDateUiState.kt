/*
 * Holds the calendar page state; it starts as loading, with no months and no error.
 */
package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatWithDateUiState(
    val months: List<ChatCalendarMonth> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
