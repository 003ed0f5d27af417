/*
 * Holds the query text and the searching and no-result flags.
 */
package com.chat.uikit.search

import androidx.compose.runtime.Immutable

@Immutable
data class SearchUserUiState(
    val queryText: String = "",
    val isSearching: Boolean = false,
    val isShowNoResult: Boolean = false
) {
    /**
     * A query of only spaces, such as "  ", is not ready. A search is also blocked while another
     * one is running.
     */
    val isReadyToSearch: Boolean get() = queryText.trim().isNotEmpty() && !isSearching
}
