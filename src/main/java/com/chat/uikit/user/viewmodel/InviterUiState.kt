package com.chat.uikit.user.viewmodel

import androidx.compose.runtime.Immutable

/**
 * 邀请人信息。
 *
 * @property uid 邀请人用户 ID
 * @property shortNo 邀请人短号
 * @property name 邀请人昵称
 * @property avatar 邀请人头像
 */
@Immutable
data class InviterUiState(
    val uid: String,
    val shortNo: String,
    val name: String,
    val avatar: String,
)
