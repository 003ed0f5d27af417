/*
 * Immutable preview record of a media entry's id, month and duration text.
 */
package com.chat.compose.components

internal data class PreviewMediaItem(
    val id: String,
    val month: String,
    val duration: String = ""
)
