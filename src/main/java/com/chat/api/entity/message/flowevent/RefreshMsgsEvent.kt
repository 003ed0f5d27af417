package com.chat.api.entity.message.flowevent

import com.chat.api.entity.message.WKMsg

/**
 * 消息实体，修改
 *
 * @param msgs 消息实体
 * @param from 来源
 */
data class RefreshMsgsEvent(val msgs: List<WKMsg>, val from: String)
