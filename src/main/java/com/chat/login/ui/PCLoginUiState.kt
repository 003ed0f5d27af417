package com.chat.login.ui

import androidx.compose.runtime.Immutable

import com.chat.compose.components.WKSubmitButtonState

/**
 * Logout progress is a button state rather than a flag.
 */
@Immutable
data class PCLoginUiState(
    val isMuted: Boolean = false,
    val isMuteUpdating: Boolean = false,
    val muteError: String? = null,
    val logoutButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val logoutError: String? = null,
)
