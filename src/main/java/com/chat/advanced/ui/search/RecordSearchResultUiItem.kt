/*
 * Holds one search result's sender, content, time, channel and orderSeq, while clientMsgNo, avatar
 * cache key, author name, note and file flags and type label default to empty or false.
 */
package com.chat.advanced.ui.search

data class RecordSearchResultUiItem(
    val id: String,
    val senderId: String,
    val senderType: Byte,
    val senderName: String,
    val content: String,
    val time: String,
    val channelId: String,
    val channelType: Byte,
    val orderSeq: Long,
    val clientMsgNo: String = "",
    val avatarCacheKey: String = "",
    val authorName: String = "",
    val isNote: Boolean = false,
    val isFile: Boolean = false,
    val typeLabel: String = ""
)
