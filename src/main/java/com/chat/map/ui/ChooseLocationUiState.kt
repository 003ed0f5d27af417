package com.chat.map.ui

/**
 * Snapshot of location-picker state: keyword, results, loading and paging flags, request outcome,
 * result count.
 */
data class ChooseLocationUiState(
    val keyword: String = "",
    val items: List<LocationEntity> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isHasMore: Boolean = true,
    val requestAttempted: Boolean = false,
    val isRequestFailed: Boolean = false,
    val searchResultCount: Int = 0,
)
