/*
 * Groups several conversation messages refreshed together under one shared reason, with an
 * optional source label.
 */
package com.obmeren.base.db.wkdb.flow

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg

data class RefreshConversationBatchEvent(
    val conversationMsgs: List<WKUIConversationMsg>,
    val reason: ConversationRefreshReason,
    val source: String = "",
)
