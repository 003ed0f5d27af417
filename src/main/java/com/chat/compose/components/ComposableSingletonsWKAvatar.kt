/*
 * Keeps reusable avatar slots: an empty BoxScope block, a surfaceVariant backdrop, and a preview
 * that passes that backdrop to WKAvatar as its content.
 */
package com.chat.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsWKAvatar {
    internal val emptyContent: @Composable BoxScope.() -> Unit = { }

    internal val background: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(MaterialTheme.colorScheme.surfaceVariant)
        )
    }

    internal val preview: @Composable () -> Unit = {
        WKAvatar(
            channelId = "preview-user",
            channelType = 1,
            content = background
        )
    }
}
