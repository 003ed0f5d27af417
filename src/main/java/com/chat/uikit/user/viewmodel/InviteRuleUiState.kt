package com.chat.uikit.user.viewmodel

import androidx.compose.runtime.Immutable

/**
 * 邀请规则页面 UI 状态。
 *
 * @property title 页面标题
 * @property content 规则内容
 */
@Immutable
data class InviteRuleUiState(
    val title: String,
    val content: String,
)
