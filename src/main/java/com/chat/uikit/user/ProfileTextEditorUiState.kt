package com.chat.uikit.user

import androidx.compose.runtime.Immutable

@Immutable
data class ProfileTextEditorUiState(
    val value: String = "",
    val originalValue: String = "",
    val allowBlank: Boolean = false,
    val isSaving: Boolean = false,
) {
    /**
     * Saving needs an actual change, and blank text passes only when allowBlank is set.
     */
    val canSave: Boolean get() = !isSaving && value != originalValue && (allowBlank || value.isNotBlank())
}
