package com.chat.api.entity.message.flowevent

import com.chat.api.entity.message.WKMsg

/**
 * 消息实体，修改事件
 *
 * @param msg 消息实体
 * @param from 来源
 */
data class RefreshMsgEvent(val msg: WKMsg, val left: Boolean, val from: String)
