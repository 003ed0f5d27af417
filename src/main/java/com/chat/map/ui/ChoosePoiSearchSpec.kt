package com.chat.map.ui

/**
 * Coordinates may be null, so a search can run without a position.
 */
data class ChoosePoiSearchSpec(
    val keyword: String,
    val cityCode: String,
    val latitude: Double?,
    val longitude: Double?,
)
