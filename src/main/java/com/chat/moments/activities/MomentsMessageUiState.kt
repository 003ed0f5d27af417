/*
 * Holds the moments list items with loading, mutating and error state for the screen.
 */
package com.chat.moments.activities

import androidx.compose.runtime.Immutable

@Immutable
data class MomentsMessageUiState(
    val items: List<MomentsMsgUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val isMutating: Boolean = false,
    val errorMessage: String? = null
)
