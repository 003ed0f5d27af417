/*
 * Holds the outcome of a channel write: a success flag, the channels involved (empty by default)
 * and an optional error message.
 */
package com.obmeren.base.db.wkdb.manager.channel

import com.chat.api.entity.chanel.WKChannel

data class ChannelWriteResult(
    val success: Boolean,
    val channels: List<WKChannel> = emptyList(),
    val errorMessage: String? = null
)
