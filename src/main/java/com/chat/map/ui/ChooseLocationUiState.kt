package com.chat.map.ui

/**
 * requestAttempted separates "not searched yet" from a search with no results.
 */
data class ChooseLocationUiState(
    val keyword: String = "",
    val items: List<LocationEntity> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val requestAttempted: Boolean = false,
    val requestFailed: Boolean = false,
    val searchResultCount: Int = 0,
)
