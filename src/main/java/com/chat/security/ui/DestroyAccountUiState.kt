/*
 * Masked email or phone and account type for the deletion intro screen.
 */
package com.chat.security.ui

data class DestroyAccountUiState(
    val maskedAccount: String,
    val isEmailAccount: Boolean,
)
