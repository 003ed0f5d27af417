package com.lorvevan.wukongim.kotlin.entity

import com.chat.api.entity.message.WKMsg

/**
 * A message found in one channel, with the note title and text that matched (empty when the
 * message is no note).
 */
data class WKChannelMessageSearchResult(
    val message: WKMsg,
    val noteTitle: String?,
    val noteContent: String?
)
