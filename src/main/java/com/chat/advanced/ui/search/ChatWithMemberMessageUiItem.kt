/*
 * Bundles one message with its preview kind, summary text and an optional thumbnail URL that
 * defaults to empty, as one immutable list row.
 */
package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable
import com.chat.api.entity.message.WKMsg

@Immutable
data class ChatWithMemberMessageUiItem(
    val stableKey: String,
    val message: WKMsg,
    val previewKind: MemberMessagePreviewKind,
    val summary: String,
    val thumbnailUrl: String = "",
)
