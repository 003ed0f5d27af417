/*
 * Lists the three possible outcomes of a memo check request.
 */
package com.chat.wknote2.net

internal sealed interface MemoCheckRequestResult {
    data object Success : MemoCheckRequestResult
    data class Guide(val code: Int) : MemoCheckRequestResult
    data class Failure(val message: String) : MemoCheckRequestResult
}
