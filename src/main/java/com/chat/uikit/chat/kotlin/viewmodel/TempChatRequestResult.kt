/*
 * Two-case result: Success, or Failure carrying a nullable status and message.
 */
package com.chat.uikit.chat.kotlin.viewmodel

sealed interface TempChatRequestResult {
    data object Success : TempChatRequestResult
    data class Failure(
        val status: Int?,
        val message: String?,
    ) : TempChatRequestResult
}
