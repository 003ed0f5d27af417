/*
 * Holds a single conversation message with its refresh reason, an isEnd flag and an optional
 * source label.
 */
package com.obmeren.base.db.wkdb.flow

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg

data class RefreshConversationEvent(
    val conversationMsg: WKUIConversationMsg,
    val isEnd: Boolean,
    val reason: ConversationRefreshReason,
    val source: String = "",
)
