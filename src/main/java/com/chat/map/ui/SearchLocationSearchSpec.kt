package com.chat.map.ui

/**
 * Coordinates and radius are nullable, so a spec may carry only keyword and city.
 */
internal data class SearchLocationSearchSpec(
    val keyword: String,
    val cityCode: String,
    val latitude: Double?,
    val longitude: Double?,
    val radiusMeters: Int?,
)
