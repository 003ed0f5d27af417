package com.chat.map.ui

import com.amap.api.services.core.PoiItem

/**
 * selectedIndex defaults to 0, which has no item while items is empty.
 */
internal data class MapLocationUiState(
    val items: List<PoiItem> = emptyList(),
    val selectedIndex: Int = 0,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val centerPinBounceKey: Int = 0,
    val requestAttempted: Boolean = false,
    val requestFailed: Boolean = false,
    val actionInFlight: Boolean = false,
)
