package com.chat.security.ui

/**
 * Which of the user's own passwords are set; the password-manager rows show "set" or "not set"
 * from these.
 */
data class PwdManagerUiState(
    val hasChatPassword: Boolean = false,
    val hasLockScreenPassword: Boolean = false,
)
