package com.chat.uikit.chat.repository

import com.chat.api.entity.message.WKMsg

/**
 * 消息加载结果
 * @param messages 消息列表
 * @param canLoadOlder 是否还能加载更早的消息
 * @param canLoadNewer 是否还能加载更新的消息
 * @param hasNetwork 是否有网络
 */
data class MessageLoadResult(
    val messages: List<WKMsg>,
    val canLoadOlder: Boolean = true,
    val canLoadNewer: Boolean = false,
    val hasNetwork: Boolean = true
)
