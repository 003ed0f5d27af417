package com.chat.advanced.ui.search

/**
 * True once [lastVisibleIndex] reaches one of the last four results.
 */
private fun shouldLoadMore(
    lastVisibleIndex: Int,
    results: List<RecordSearchResultUiItem>
): Boolean {
    // With ten results (lastIndex 9), index 6 onward returns true.
    return lastVisibleIndex >= results.lastIndex - 3
}
