/*
 * Builds the pieces of a WKEdgeToEdgePage preview and wires them together. The preview puts
 * backButtonContent in the top slot and surfaceContent in the bottom slot. surfaceContent wraps
 * bottomActionsContent in a themed Surface. pageContent is the centred body.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWKEdgeToEdgePage {
    internal val emptyContent = @Composable { }

    internal val backButtonContent: @Composable () -> Unit = {
        pageTopBar(
            title = "Page title",
            backContentDescription = "Back",
            onBackClick = { },
        )
    }

    /**
     * Properties read inside a lambda body are fetched only when that lambda runs. Referring to
     * bottomActionsContent and pageContent before they are declared therefore works, as long as
     * nothing invokes these lambdas during object initialisation.
     */
    internal val surfaceContent: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.surface,
            content = bottomActionsContent,
        )
    }

    internal val preview: @Composable () -> Unit = {
        WKEdgeToEdgePage(
            backgroundColor = MaterialTheme.colorScheme.surface,
            bottomBackgroundColor = MaterialTheme.colorScheme.surface,
            topContent = backButtonContent,
            bottomContent = surfaceContent,
            content = pageContent,
        )
    }

    internal val pageContent: @Composable BoxScope.() -> Unit = {
        Text(
            text = "Page content",
            modifier = Modifier.align(Alignment.Center),
        )
    }

    internal val bottomActionsContent: @Composable () -> Unit = {
        Text(text = "Bottom actions", modifier = Modifier.padding(16.dp))
    }
}
