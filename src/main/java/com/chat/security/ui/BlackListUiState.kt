/*
 * Immutable snapshot of the blacklist rows and their loading and error flags.
 */
package com.chat.security.ui

data class BlackListUiState(
    val users: List<BlackListUserUiModel> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val loadFailed: Boolean = false,
)
