package com.chat.uikit.chat.kotlin.viewmodel

/**
 * Sealed, so a when expression over actions must cover every subclass.
 */
sealed class ChatAction {
    /** A request failed; carries the message to show. */
    data class RequestFailed(val message: String) : ChatAction()

    /** Starting a temporary chat with [uid] failed. */
    data class TempChatStartFailed(val uid: String, val status: Int?, val msg: String?) : ChatAction()
}
