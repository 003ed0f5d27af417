/*
 * Immutable screen state for picking a visible range: a type code, user and label lists for
 * partial and invisible choices, and expansion flags; defaults give type 0, empty lists, collapsed
 * sections.
 */
package com.chat.moments.activities

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.model.ChooseLabelEntity

data class VisibleRangeUiState(
    val type: Int = 0,
    val partialUsers: List<WKChannel> = emptyList(),
    val invisibleUsers: List<WKChannel> = emptyList(),
    val partialLabels: List<ChooseLabelEntity> = emptyList(),
    val invisibleLabels: List<ChooseLabelEntity> = emptyList(),
    val partialExpanded: Boolean = false,
    val invisibleExpanded: Boolean = false
)
