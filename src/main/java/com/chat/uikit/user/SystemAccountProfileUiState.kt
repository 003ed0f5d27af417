package com.chat.uikit.user

import androidx.compose.runtime.Immutable

/**
 * Marked immutable so Compose can treat equal instances as unchanged.
 */
@Immutable
data class SystemAccountProfileUiState(
    val accountId: String,
    val name: String,
    val functionDescription: String,
)
