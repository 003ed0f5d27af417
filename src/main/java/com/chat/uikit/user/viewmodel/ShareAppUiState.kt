package com.chat.uikit.user.viewmodel

import androidx.compose.runtime.Immutable

/**
 * 邀请码页 UI 态。
 */
@Immutable
data class ShareAppUiState(
    /** 我的邀请码 */
    val inviteCode: String = "--",
    /** 规则里的“绑定奖励”文本 */
    val reward: String = "",
    /** 可获得奖励的最大天数 */
    val maxRewardDays: Int = 0,
    /** 本人当前已获得奖励天数 */
    val rewardedDays: Int = 0,
    /** 上级（推荐人）信息 */
    val inviter: InviterUiState? = null,
    /** 是否已绑定上级 */
    val hasBoundInviter: Boolean = false,
    /** 已邀请人数 */
    val inviteCount: Int = 0,
    /** 规则列表（支持多段） */
    val rules: List<InviteRuleUiState> = emptyList(),
    /** 输入框内的待绑定邀请码 */
    val bindInviteCode: String = "",
    /** 绑定错误信息 */
    val bindErrorMessage: String? = null,
    /** 加载状态 */
    val isLoading: Boolean = true,
    /** 绑定请求状态 */
    val isBinding: Boolean = false
)
