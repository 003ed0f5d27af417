/*
 * Immutable UI state for one chat file attachment: display name, extension and size text,
 * local-file availability, download progress and error flags.
 */
package com.chat.file

import androidx.compose.runtime.Immutable

@Immutable
data class ChatFileUiState(
    val isReady: Boolean = false,
    val extension: String = "",
    val name: String = "",
    val sizeText: String = "",
    val hasLocalFile: Boolean = false,
    val isDownloading: Boolean = false,
    val progress: Int = 0,
    val showProgress: Boolean = false,
    val hasError: Boolean = false
)
