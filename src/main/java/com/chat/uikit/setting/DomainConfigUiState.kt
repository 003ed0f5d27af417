package com.chat.uikit.setting

import androidx.compose.runtime.Immutable

/**
 * Domain configuration Compose state. All fields stay immutable for stable recomposition.
 */
@Immutable
data class DomainConfigUiState(
    val apiDomain: String = "",
    val longConnectionDomain: String = "",
    val useCustomApi: Boolean = false,
    val useCustomLongConnection: Boolean = false,
    val apiDomainError: Boolean = false,
    val longConnectionDomainError: Boolean = false,
)
