/*
 * Result of starting a consultation: ready to chat, quota used up, or failed with an optional
 * message.
 */
package com.chat.wkcircle.viewmodel

sealed interface CircleConsultStartResult {
    data object ReadyForChat : CircleConsultStartResult
    data object QuotaExhausted : CircleConsultStartResult
    data class Failed(val message: String?) : CircleConsultStartResult
}
