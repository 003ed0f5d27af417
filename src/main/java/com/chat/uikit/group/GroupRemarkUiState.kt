/*
 * Holds the state of the group remark editor.
 */
package com.chat.uikit.group

import androidx.compose.runtime.Immutable

@Immutable
data class GroupRemarkUiState(
    val remark: String = "",
    val originalRemark: String = "",
    val groupName: String = "",
    val isSaving: Boolean = false,
) {
    /**
     * False while saving, for blank text, or when the text matches the original.
     */
    val canSubmit: Boolean
        get() = !isSaving && remark.isNotBlank() && remark != originalRemark
}
