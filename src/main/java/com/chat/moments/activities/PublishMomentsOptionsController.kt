/*
 * Holds the publish options panel's state as Compose observable state, and each update stores a
 * new copy so that composables reading it recompose.
 */
package com.chat.moments.activities

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.api.entity.chanel.WKChannel

class PublishMomentsOptionsController {
    /**
     * Reassigning this property, not mutating its contents, is what notifies readers.
     */
    var state by mutableStateOf(PublishMomentsOptionsState())

    fun updateLocation(locationTitle: String?, locationSelected: Boolean) {
        state = state.copy(
            locationTitle = locationTitle.orEmpty(),
            locationSelected = locationSelected,
        )
    }

    fun setVisibleChannels(channels: List<WKChannel>?) {
        // Null becomes an empty list, and the list is copied.
        state = state.copy(
            reminderUsers = channels.orEmpty().toList(),
        )
    }

    fun setReminder(type: Int, summary: String?) {
        state = state.copy(
            visibleRangeType = type,
            visibleRangeSummary = summary.orEmpty(),
        )
    }
}
