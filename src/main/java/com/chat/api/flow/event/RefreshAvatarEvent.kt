package com.chat.api.flow.event

import com.chat.api.entity.chanel.WKChannel

/**
 *
 *刷新头像
 */
data class RefreshAvatarEvent(val channel: WKChannel, val from: String)
