/*
 * Reports the outcome of a batch conversation delete: either the deleted (channel id, type) keys
 * or a failure message.
 */
package com.chat.uikit.fragment.chat

sealed class BatchDeleteConversationEvent {
    data class Success(
        val conversationKeys: Set<Pair<String, Byte>>,
    ) : BatchDeleteConversationEvent()

    data class Failure(
        val message: String,
    ) : BatchDeleteConversationEvent()
}
