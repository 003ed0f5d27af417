/*
 * Holds the state of a single-text profile editor: the edited text, the text it started from,
 * whether a save is running, and whether blank text may be saved.
 */
package com.chat.uikit.user

import androidx.compose.runtime.Immutable

@Immutable
data class ProfileTextEditorUiState(
    val valueText: String = "",
    val originalText: String = "",
    val isSaving: Boolean = false,
    val allowBlank: Boolean = false,
) {
    /**
     * True only when no save is running, the text differs from the original and, unless allowBlank
     * is set, is not blank; e.g. original "abc" with value "  " gives false.
     */
    val canSave: Boolean get() = !isSaving && valueText != originalText && (allowBlank || valueText.isNotBlank())
}
