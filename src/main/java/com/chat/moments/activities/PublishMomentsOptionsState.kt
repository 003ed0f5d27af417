/*
 * Holds a moment's chosen location, reminded-user channels and visibility range as one immutable
 * value.
 */
package com.chat.moments.activities

import com.chat.api.entity.chanel.WKChannel

/**
 * Every property is a val with a default, so updates must produce new instances, e.g. via copy.
 */
data class PublishMomentsOptionsState(
    val locationTitle: String = "",
    val locationSelected: Boolean = false,
    val reminderUsers: List<WKChannel> = emptyList(),
    val visibleRangeType: Int = 0,
    val visibleRangeSummary: String = "",
)
