/*
 * Names the two batch conversation operations as singleton action objects.
 */
package com.chat.uikit.fragment.chat

sealed class ConversationAction {
    object BatchDeleteConversation : ConversationAction()
    object BatchClearUnreadConversation : ConversationAction()
}
