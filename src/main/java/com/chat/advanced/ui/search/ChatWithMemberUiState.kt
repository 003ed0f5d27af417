/*
 * Holds the immutable screen state for a member's message list; by default it is loading, has no
 * items or error, and expects more pages.
 */
package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

@Immutable
data class ChatWithMemberUiState(
    val memberName: String = "",
    val avatarKey: String = "",
    val items: List<ChatWithMemberMessageUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)
