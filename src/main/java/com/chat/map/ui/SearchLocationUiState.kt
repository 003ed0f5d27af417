package com.chat.map.ui

import com.amap.api.services.core.PoiItem

/**
 * A fresh state has hasMore true and requestAttempted false, before any request.
 */
internal data class SearchLocationUiState(
    val keyword: String = "",
    val items: List<PoiItem> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val requestAttempted: Boolean = false,
    val requestFailed: Boolean = false,
)
