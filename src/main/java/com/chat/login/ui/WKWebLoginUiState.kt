package com.chat.login.ui

import androidx.compose.runtime.Immutable

/**
 * Defaults give the first state: loading, with no URL and no error.
 */
@Immutable
data class WKWebLoginUiState(
    val webUrl: String = "",
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
