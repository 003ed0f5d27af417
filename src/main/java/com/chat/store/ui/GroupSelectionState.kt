/*
 * Immutable snapshot of a group-picking screen: search query, paged group list with loading flags,
 * the group currently being selected, errors, and the final selection.
 */
package com.chat.store.ui

import com.chat.api.entity.chanel.GroupInfo

data class GroupSelectionState(
    val query: String = "",
    val groups: List<GroupInfo> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null,
    val selectingGroup: String? = null,
    val selectionError: String? = null,
    val selection: GroupSelection? = null,
    val refreshing: Boolean = false,
    val refreshFailed: Boolean = false
)
