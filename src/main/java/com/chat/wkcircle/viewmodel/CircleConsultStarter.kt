/*
 * Requests a temporary chat for a uid and maps the outcome: success becomes ReadyForChat, quota
 * exhaustion becomes QuotaExhausted, and any other failure becomes Failed carrying the server
 * message.
 */
package com.chat.wkcircle.viewmodel

import com.chat.uikit.chat.kotlin.viewmodel.TempChatRequestResult

class CircleConsultStarter(
    private val request: suspend (String) -> TempChatRequestResult,
) {

    suspend fun prepare(uid: String): CircleConsultStartResult {
        return when (val result = request(uid)) {
            TempChatRequestResult.Success -> CircleConsultStartResult.ReadyForChat
            is TempChatRequestResult.Failure -> {
                if (result.isQuotaExhausted()) {
                    CircleConsultStartResult.QuotaExhausted
                } else {
                    CircleConsultStartResult.Failed(result.message)
                }
            }
        }
    }

    /**
     * Status 20001 counts on its own; status 400 counts only when the message, with spaces
     * removed, contains one of three phrases. A null message never matches.
     */
    private fun TempChatRequestResult.Failure.isQuotaExhausted(): Boolean {
        if (status == 20001) return true
        val normalized = message.orEmpty().replace(" ", "")
        return status == 400 && (
            normalized.contains("超过当日最大临时会话限制") ||
                normalized.contains("当日临时会话已用完") ||
                normalized.contains("临时会话额度已用完")
            )
    }
}
