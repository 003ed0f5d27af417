/*
 * Holds the lock-screen password check screen's input and dialog flags. Both derived checks turn
 * false while a password clear is in progress.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
data class CheckLockScreenPwdUiState(
    val passwordText: String = "",
    val remainingAttempts: Int? = null,
    val showClearPasswordConfirmation: Boolean = false,
    val isPasswordClearing: Boolean = false,
) {
    val isPasswordTooShort: Boolean get() = !isPasswordClearing && passwordText.length < LOCK_SCREEN_PASSWORD_LENGTH
    val isPasswordSubmittable: Boolean get() = !isPasswordClearing && passwordText.isNotEmpty()
}
