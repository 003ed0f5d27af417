package com.chat.api.entity.message.flowevent

import com.chat.api.entity.message.WKMsg

/**
 * 消息实体，所属事件
 *
 * @param msgs 消息实体
 * @param isBatch 是否是批量消息（true表示批量，false表示单条）
 * @param source 消息来源
 */
data class NewMsgEvent(
    val msgs: List<WKMsg>,
    val isBatch: Boolean = false,
    val source: String = ""
)
