/*
 * Holds an immutable snapshot of the settings screen; every field defaults to false, so a fresh
 * instance shows both switches off and enabled.
 */
package com.chat.moments.activities

import androidx.compose.runtime.Immutable

@Immutable
internal data class MomentSettingUiState(
    val hideMy: Boolean = false,
    val hideHis: Boolean = false,
    val isLoading: Boolean = false,
    val isUpdatingHideMy: Boolean = false,
    val isUpdatingHideHis: Boolean = false,
)
