/*
 * Immutable row model for one recent attachment in the file chooser, with display text, media
 * kind, duration text and the sources used to preview and open it.
 */
package com.chat.file

import androidx.compose.runtime.Immutable
import com.chat.base.media.MediaMessageKind

@Immutable
data class ChooseFileUiItem(
    val clientMsgNo: String,
    val name: String,
    val extension: String,
    val sizeText: String,
    val timeText: String,
    val kind: MediaMessageKind = MediaMessageKind.FILE,
    val previewSource: String? = null,
    val openSource: String? = null,
    val isPreviewable: Boolean = false,
    val durationText: String = ""
)
