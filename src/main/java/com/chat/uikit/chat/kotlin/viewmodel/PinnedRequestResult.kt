/*
 * Outcome of a pin request: success, a VIP guide status code, or a failure message.
 */
package com.chat.uikit.chat.kotlin.viewmodel

sealed interface PinnedRequestResult {
    data object Success : PinnedRequestResult
    data class Guide(val code: Int) : PinnedRequestResult
    data class Failure(val message: String) : PinnedRequestResult
}
