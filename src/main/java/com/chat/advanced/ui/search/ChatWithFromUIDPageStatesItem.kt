/*
 * Shows the shared WKLoadingMore indicator as the content of one lazy list item.
 */
package com.chat.advanced.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.chat.compose.components.WKLoadingMore

@Composable
internal fun LazyItemScope.ChatWithFromUIDPageStatesItem() {
    WKLoadingMore()
}
