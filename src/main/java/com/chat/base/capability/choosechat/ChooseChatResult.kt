/*
 * Result passed to a request's callback; the defaults mean nothing selected and nothing sent.
 */
package com.chat.base.capability.choosechat

import com.chat.api.entity.chanel.WKChannel

data class ChooseChatResult(
    val selectedChannels: List<WKChannel>? = emptyList(),
    val handledInChooser: Boolean = false,
    val sentCount: Int = 0
)
