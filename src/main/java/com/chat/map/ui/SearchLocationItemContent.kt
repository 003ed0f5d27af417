/*
 * Draws the PoiRow for the PoiItem at a list index, with state.keywordValue as its query, and
 * passes that item to onItemClick when the row is clicked.
 */
package com.chat.map.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.amap.api.services.core.PoiItem

class SearchLocationItemContent(
    private val items: List<PoiItem>,
    private val state: SearchLocationUiState,
    private val onItemClick: (PoiItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // Throws if idx is outside items.
        val item = items[idx]
        PoiRow(item, query = state.keywordValue) { onItemClick(item) }
    }
}
