/*
 * Bundles a message list with its pullMode, loadMessageType, from and requestId values.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.message.WKMsg

data class ChatMessageLoadEvent(
    val messages: List<WKMsg>,
    val pullMode: Int,
    val loadMessageType: LoadMessageType,
    val from: String,
    val requestId: Long
)
