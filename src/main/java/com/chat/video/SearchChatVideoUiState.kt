/*
 * Holds one immutable snapshot of a video history screen: its sections, loading and paging flags,
 * forward option and error.
 */
package com.chat.video

import com.chat.compose.components.WKMediaHistorySection

/**
 * Defaults give an empty list that is loading, with hasMore true and no error.
 */
data class SearchChatVideoUiState(
    val sections: List<WKMediaHistorySection<VideoHistoryUiItem>> = emptyList(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val showForward: Boolean = true,
    val errorMessage: String? = null,
)
