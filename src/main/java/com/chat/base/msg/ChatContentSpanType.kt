/*
 * Holds the fixed string keys that identify mention, link and bot-command spans in chat content.
 */
package com.chat.base.msg

/**
 * Shared span type strings.
 */
class ChatContentSpanType {
    companion object {
        @JvmStatic
        val mention = "mention"

        @JvmStatic
        val link = "link"

        @JvmStatic
        val botCommand = "bot_command"
    }
}
