package com.chat.uikit.chat.manager

import com.chat.base.msg.IConversationContext

/**
 * Decides whether a chat "+" function may run in the current chat: not while the other person
 * has blacklisted the user (channel status 2), and not in a group muted for everyone.
 */
object ChatFunctionActionGuard {
    @JvmStatic
    fun canPerform(context: IConversationContext): Boolean {
        val channel = context.chatChannelInfo ?: return false
        if (channel.status == 2) return false
        if (channel.channelType == 2.toByte() && channel.forbidden == 1) return false
        return true
    }
}
