package com.chat.base.capability.favorite

/**
 * 删除收藏请求参数
 */
data class FavoriteDeleteRequest(
    val key: String,
    val callback: () -> Unit = {}
)
