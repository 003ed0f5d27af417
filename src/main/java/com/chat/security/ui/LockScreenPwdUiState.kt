/*
 * Holds the screen's mode, typed digits and saving flag, and derives whether deleting or appending
 * is currently allowed.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
data class LockScreenPwdUiState(
    val mode: LockScreenPwdMode = LockScreenPwdMode.Verify,
    val password: String = "",
    val isSaving: Boolean = false
) {
    val canDelete: Boolean get() = password.isNotEmpty() && !isSaving
    val canAppendDigit: Boolean get() = password.length < LOCK_SCREEN_PASSWORD_LENGTH && !isSaving
}
