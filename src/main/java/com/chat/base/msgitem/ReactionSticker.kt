package com.chat.base.msgitem

/** One reaction offered in a message's reaction strip, as its emoji text. */
data class ReactionSticker(val emoji: String)
