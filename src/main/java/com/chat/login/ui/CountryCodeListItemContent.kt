/*
 * Renders the country row at a lazy-list index and wires its click to report that item as
 * selected.
 */
package com.chat.login.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CountryCodeListItemContent(
        private val items: List<CountryCodeUiItem>,
        private val onCountrySelected: (CountryCodeUiItem) -> Unit,
    ) {
        @Composable
        fun LazyItemScope.renderItem(index: Int) {
            // items[index] throws if the index is outside the list.
            val item = items[index]
            CountryCodeRow(
                item = item,
                onClick = { onCountrySelected(item) },
            )
        }
    }
