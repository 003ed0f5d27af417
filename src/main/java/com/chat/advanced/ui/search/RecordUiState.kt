/*
 * Holds the record search screen's state in one immutable value; the defaults describe an idle,
 * empty search with the menu shown, the ALL filter and no paging.
 */
package com.chat.advanced.ui.search

data class RecordUiState(
    val query: String = "",
    val menuLabels: List<String> = emptyList(),
    val results: List<RecordSearchResultUiItem> = emptyList(),
    val isSearching: Boolean = false,
    val errorMessage: String? = null,
    val searchHint: String = "",
    val showSearchMenu: Boolean = true,
    val filter: RecordSearchFilter = RecordSearchFilter.ALL,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = false,
)
