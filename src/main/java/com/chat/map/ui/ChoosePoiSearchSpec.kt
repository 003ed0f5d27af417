package com.chat.map.ui

/**
 * POI search parameters: keyword, city code, and optional coordinates.
 */
data class ChoosePoiSearchSpec(
    val keywordText: String,
    val cityCodeText: String,
    val latitudeValue: Double?,
    val longitudeValue: Double?,
)
