/*
 * Renders the result row at a lazy-list index, passing the query through and reporting a click
 * with that row's item.
 */
package com.chat.advanced.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 渲染搜索结果行。
 */
@Composable
private fun recordResultItemContent(
    scope: LazyItemScope,
    index: Int,
    results: List<RecordSearchResultUiItem>,
    query: String,
    onResultClick: (RecordSearchResultUiItem) -> Unit
) {
    // index must lie within the bounds of results.
    val item = results[index]
    RecordSearchResultRow(
        item = item,
        query = query,
        onClick = { onResultClick(item) }
    )
}
