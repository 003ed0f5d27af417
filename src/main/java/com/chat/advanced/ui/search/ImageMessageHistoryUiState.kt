/*
 * Immutable state for the image history screen, holding item sections plus loading, paging,
 * forward and error flags.
 */
package com.chat.advanced.ui.search

import com.chat.compose.components.WKMediaHistorySection

/**
 * Defaults describe the first load: no sections yet, loading on, and more pages assumed.
 */
data class ImageMessageHistoryUiState(
    val sections: List<WKMediaHistorySection<ImageHistoryUiItem>> = emptyList(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val showForward: Boolean = true,
    val errorMessage: String? = null,
)
