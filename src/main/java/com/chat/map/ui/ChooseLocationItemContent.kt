/*
 * Draws the LocationRow for the entity at a list index, with state.keyword as its query, and
 * passes that entity to onItemClick when the row is clicked.
 */
package com.chat.map.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ChooseLocationItemContent(
    private val items: List<LocationEntity>,
    private val state: ChooseLocationUiState,
    private val onItemClick: (LocationEntity) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val item = items[index]
        LocationRow(location = item, query = state.keyword) {
            onItemClick(item)
        }
    }
}
