package com.chat.map.ui

import com.amap.api.services.core.PoiItem

/**
 * selectedIndexValue defaults to 0, which has no item while itemList is empty.
 */
internal data class MapLocationUiState(
    val itemList: List<PoiItem> = emptyList(),
    val selectedIndexValue: Int = 0,
    val loadingFlag: Boolean = false,
    val loadingMoreFlag: Boolean = false,
    val hasMoreFlag: Boolean = true,
    val centerPinBounceKeyValue: Int = 0,
    val requestAttemptedFlag: Boolean = false,
    val requestFailedFlag: Boolean = false,
    val actionInFlightState: Boolean = false,
)
