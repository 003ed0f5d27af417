package com.chat.uikit.user.viewmodel

import androidx.compose.runtime.Immutable

/**
 * 一条邀请记录。
 */
@Immutable
data class InviteRecordItem(
    val uid: String,
    val name: String,
    val shortNo: String,
    val avatar: String = "",
)
