/*
 * Outcome of a share: the message contents to send, or an error text.
 */
package com.solsario.faychat.share

import com.chat.api.entity.message.WKMessageContent

/**
 * 分享结果类型
 */
sealed class ShareResult {
    data class Success(val messageContents: List<WKMessageContent>) : ShareResult()
    data class Failure(val errorMessage: String) : ShareResult()
}
