/*
 * Result of turning one URI into a message content, or an error.
 */
package com.solsario.faychat.share

import com.chat.api.entity.message.WKMessageContent

sealed class UriProcessResult {
    data class Success(val messageContent: WKMessageContent) : UriProcessResult()
    data class Failure(val errorMessage: String) : UriProcessResult()
}
