/*
 * Immutable snapshot of the new-friends list, its pending record ids and paging flags.
 */
package com.chat.uikit.contacts

import androidx.compose.runtime.Immutable

/**
 * Defaults describe the first load: refreshing, not yet loaded, with more pages assumed.
 */
@Immutable
data class NewFriendsUiState(
    val items: List<NewFriendItem> = emptyList(),
    val pendingRecordIds: Set<Long> = emptySet(),
    val isRefreshing: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val hasLoaded: Boolean = false,
)
