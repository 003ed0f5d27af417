/*
 * @Immutable lets Compose skip recomposing on equal state; defaults give no items, not loading, no
 * error.
 */
package com.chat.advanced.ui

import androidx.compose.runtime.Immutable

@Immutable
data class ChatBackgroundUiState(
    val items: List<ChatBackgroundItem> = emptyList(),
    val selectedUrl: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
