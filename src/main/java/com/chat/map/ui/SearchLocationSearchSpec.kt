/*
 * Holds a location search's keyword, city code, and optional center point and radius.
 */
package com.chat.map.ui

data class SearchLocationSearchSpec(
    val keywordValue: String,
    val cityCodeValue: String,
    val latitudeValue: Double?,
    val longitudeValue: Double?,
    val radiusMetersValue: Int?,
)
