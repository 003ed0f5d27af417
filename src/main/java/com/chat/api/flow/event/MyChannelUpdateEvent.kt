package com.chat.api.flow.event

import com.chat.api.entity.chanel.WKChannel

/**
 *
 *自己的频道信息更新
 */
data class MyChannelUpdateEvent(val channel: WKChannel, val from: String,val timestampMillis: Long)
