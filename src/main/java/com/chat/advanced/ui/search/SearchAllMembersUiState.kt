package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

/**
 * 成员搜索页的 UI 状态。
 *
 * - [members]：从 DB 一次性加载的全量成员列表
 * - [filteredMembers]：基于 [query] 对 [members] 过滤后的结果
 * - [query]：当前搜索输入
 * - [isLoading]：初始加载中
 * - [errorMessage]：初始加载失败的错误消息，null 表示无错误
 */
@Immutable
data class SearchAllMembersUiState(
    val query: String = "",
    val members: List<SearchMemberUiItem> = emptyList(),
    val filteredMembers: List<SearchMemberUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
