/*
 * Immutable UI state for web login: URL, loading flag, optional error.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable

@Immutable
data class WKWebLoginUiState(
    val webUrlText: String = "",
    val isLoadingState: Boolean = true,
    val errorText: String? = null,
)
