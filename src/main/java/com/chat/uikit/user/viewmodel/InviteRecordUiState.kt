package com.chat.uikit.user.viewmodel

import androidx.compose.runtime.Immutable

/**
 * 邀请记录 UI 状态。
 */
@Immutable
data class InviteRecordUiState(
    val records: List<InviteRecordItem> = emptyList(),
    val invitedCount: Int = 0,
    val rewardDays: Int = 0,
    /** 首载中 / 刷新中。 */
    val isRefreshing: Boolean = true,
    /** 至少成功拿到过一帧数据。 */
    val hasLoaded: Boolean = false,
)
