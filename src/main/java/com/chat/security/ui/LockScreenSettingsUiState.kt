/*
 * Immutable state for the lock-screen timeout settings screen, with dialog flags and derived busy
 * checks.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
data class LockScreenSettingsUiState(
    val selectedMinutes: Int = 0,
    val updatingMinutes: Int? = null,
    val showTimePicker: Boolean = false,
    val showCloseConfirmation: Boolean = false,
    val isClosingPassword: Boolean = false,
) {
    /**
     * True while a minute update is in flight or the password is being closed.
     */
    val isPendingOrClosing: Boolean get() = hasUpdatingMinutes || isClosingPassword
    val hasUpdatingMinutes: Boolean get() = updatingMinutes != null
}
