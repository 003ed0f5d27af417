package com.lorvevan.wukongim.kotlin.entity

import com.chat.api.entity.message.WKSyncRecent

/**
 * Answer of message/pinned/sync: the pin rows and the pinned messages themselves.
 */
data class PinnedMessage(
    val pinned_messages: List<WKMsgPinned> = emptyList(),
    val messages: List<WKSyncRecent> = emptyList()
)
