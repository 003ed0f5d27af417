package com.chat.base.entiry

/**
 * 会话消息的最后位置
 */
data class ConversationPageInfo(
    var updatePageVersion: String = "0",
    var pageVersion: String = "1",
    var pageChannelId: String = "",
    var updatePageChannelId: String = "",
    //打开浏览消息时指定打开的偏移
    var anchorPageVersion: String = "0",
    var anchorPageChannelId: String = "",
    // 标记是否已执行过全量同步
    var isFullHistorySynced: Boolean = false
)
