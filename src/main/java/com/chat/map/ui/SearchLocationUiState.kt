package com.chat.map.ui

import com.amap.api.services.core.PoiItem

/**
 * A fresh state has hasMoreFlag true and requestAttemptedFlag false, before any request.
 */
data class SearchLocationUiState(
    val keywordValue: String = "",
    val items: List<PoiItem> = emptyList(),
    val loadingFlag: Boolean = false,
    val loadingMoreFlag: Boolean = false,
    val hasMoreFlag: Boolean = true,
    val requestAttemptedFlag: Boolean = false,
    val failedFlag: Boolean = false,
)
