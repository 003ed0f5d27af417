/*
 * Everything the read-members screen draws: the loaded items, refresh and paging flags, and an
 * optional error; defaults mean a first load is pending.
 */
package com.chat.advanced.ui

import androidx.compose.runtime.Immutable
import com.chat.advanced.entity.MsgReadDetailEntity

@Immutable
data class ReadMsgMembersUiState(
    val items: List<MsgReadDetailEntity> = emptyList<MsgReadDetailEntity>(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val isInitialLoading: Boolean = true,
    val errorMessage: String? = null,
)
