/*
 * Tracks whether password login must show a captcha. A wrong-password error, reported either as an
 * ApiException or as an error code and message, sets isRequired to true, and no method here sets
 * it back to false.
 */
package com.chat.login.ui

import com.chat.api.result.ApiException

internal class PasswordLoginCaptchaState {
    var isRequired: Boolean = false
        private set

    fun updateFromApiException(exception: ApiException) {
        if (exception.isWrongPassword()) {
            isRequired = true
        }
    }

    fun updateFromErrorCode(errorCode: Int?, errorMessage: String?) {
        if (isWrongPasswordMessage(errorCode, errorMessage)) {
            isRequired = true
        }
    }

    companion object {
        /**
         * This single instance is shared by every caller of getCurrentSession, so a flag set
         * anywhere is seen everywhere.
         */
        private val currentSession = PasswordLoginCaptchaState()

        fun getCurrentSession(): PasswordLoginCaptchaState = currentSession
    }
}
