package com.chat.login.ui

import androidx.compose.runtime.Immutable

/**
 * Compose UI 状态：查询词、可见列表、加载/错误提示。
 */
@Immutable
data class ChooseAreaCodeUiState(
    val query: String = "",
    val visibleItems: List<CountryCodeUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String = "",
)
