package com.chat.api.entity.message.flowevent

import com.chat.api.entity.message.WKMsg

/**
 * 推送事件
 *
 * @param msg 原始消息实体
 * @param from 来源
 */
data class PushMsgEvent(val msg: WKMsg, val from: String)
