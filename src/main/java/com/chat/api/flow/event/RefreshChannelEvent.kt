package com.chat.api.flow.event

import com.chat.api.entity.chanel.WKChannel

/**
 *
 *刷新频道
 * @param channel 频道
 * @param from 来自何处
 */

data class RefreshChannelEvent(val channel: WKChannel, val isEnd: Boolean, val from: String)
