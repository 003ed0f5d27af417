package com.chat.uikit.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Rows are read from items, but the divider check uses section.items, whose last() throws
 * if that list is empty.
 */
private class NewFriendsItemRenderer(
    private val items: List<NewFriendItem>,
    private val uiState: NewFriendsUiState,
    private val section: NewFriendSection,
    private val onOpenUser: (String) -> Unit,
    private val onDeleteRequest: (NewFriendItem) -> Unit,
    private val onAgree: (NewFriendItem) -> Unit,
    private val onRefuse: (NewFriendItem) -> Unit
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A row shows as busy while its record id is pending.
        val isSelected = uiState.pendingRecordIds.contains(item.id)
        // Every row except the section's last one shows a divider.
        val showDivider = item.id != section.items.last().id
        newFriendRowEntry(
            item = item,
            isSelected = isSelected,
            showDivider = showDivider,
            onOpenUser = { onOpenUser(item.toUid) },
            onDeleteRequest = { onDeleteRequest(item) },
            onAgree = { onAgree(item) },
            onRefuse = { onRefuse(item) }
        )
    }
}
