/*
 * Immutable snapshot of the binding screen: the bound phone and email, whether each has loaded,
 * and any action awaiting a result.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
internal data class AccountBindingUiState(
    val phone: String = "",
    val email: String = "",
    val phoneLoaded: Boolean = false,
    val emailLoaded: Boolean = false,
    val pendingAction: AccountBindingAction? = null,
) {
    val isIncomplete: Boolean
        get() = !phoneLoaded || !emailLoaded
}
