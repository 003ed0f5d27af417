package com.chat.api.oss.entity

/**
 * 更新个人头像
 */
data class AvatarUpdateRequest(val avatar: String)
