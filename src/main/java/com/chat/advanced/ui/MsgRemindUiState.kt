package com.chat.advanced.ui

import androidx.compose.runtime.Immutable

/**
 * 消息提醒页面状态。
 *
 * 1. `revokeRemindEnabled` 表示当前“撤回提醒”设置值；
 * 2. `isSaving` 为 true 时禁用开关交互。
 */
@Immutable
data class MsgRemindUiState(
    val revokeRemindEnabled: Boolean = false,
    val isSaving: Boolean = false,
)
