package com.chat.api.oss.entity

/**
 * 更新群头像
 */
data class UpdateGroupAvatarRequest
(
    val avatar: String, val group_no: String
)
