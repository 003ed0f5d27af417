/*
 * Holds the fixed display texts of a system account profile: account ID, name and function
 * description.
 */
package com.chat.uikit.user

import androidx.compose.runtime.Immutable

@Immutable
data class SystemAccountProfileUiState(
    val accountIdText: String,
    val nameText: String,
    val functionDescriptionText: String,
)
