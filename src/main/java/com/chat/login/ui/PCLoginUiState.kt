/*
 * Immutable state for the PC login screen: mute status and progress, logout button state, and
 * optional error texts.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable

import com.chat.compose.components.WKSubmitButtonState

@Immutable
data class PCLoginUiState(
    val isMutedNow: Boolean = false,
    val isMuteUpdatingNow: Boolean = false,
    val muteErrorText: String? = null,
    val logoutButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val logoutErrorText: String? = null,
)
