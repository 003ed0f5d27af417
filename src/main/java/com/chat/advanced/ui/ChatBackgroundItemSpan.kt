/*
 * Bridges an item-based span function to the grid's (scope, index) callback, passing the scope
 * through unchanged and resolving the index against items.
 */
package com.chat.advanced.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ChatBackgroundItemSpan(
    private val span: (LazyGridItemSpanScope, ChatBackgroundItem) -> GridItemSpan,
    private val items: List<ChatBackgroundItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
