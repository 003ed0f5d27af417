/*
 * Renders one grid cell by index: it looks up the item, passes the state's selectedUrl to
 * isChatBackgroundSelected, and draws a ChatBackgroundCard whose click reports that same item.
 */
package com.chat.advanced.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

private class ChatBackgroundItemContent(
    private val items: List<ChatBackgroundItem>,
    private val uiState: ChatBackgroundUiState,
    private val isDarkMode: Boolean,
    private val onBackgroundClick: (ChatBackgroundItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items, or this throws.
        val item = items[index]
        val selected = isChatBackgroundSelected(
            item = item,
            selectedUrl = uiState.selectedUrl,
        )
        ChatBackgroundCard(
            item = item,
            selected = selected,
            isDark = isDarkMode,
            onClick = { onBackgroundClick(item) },
            modifier = Modifier.testTag("chat_background_item_${item.id}"),
        )
    }
}
