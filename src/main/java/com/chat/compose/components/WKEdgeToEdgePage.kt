package com.chat.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Top and bottom strip colors default to backgroundColor. Pass them separately to tint the bars
 * without changing the page.
 */
@Composable
fun WKEdgeToEdgePage(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    topBackgroundColor: Color = backgroundColor,
    bottomBackgroundColor: Color = backgroundColor,
    imePaddingEnabled: Boolean = false,
    topContent: @Composable () -> Unit = {},
    bottomContent: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Edge-to-edge requirements:
    // 1) Draw behind system bars (status/navigation bars).
    // 2) Apply WindowInsets padding on the correct containers - done here (only for interactive parts).
    // 3) Avoid nested consumption of the same insets, otherwise you end up with double padding.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        // Horizontal insets are padded once, here. The strips below take only Top or Bottom, so no
        // side is padded twice. When IME padding is on, the keyboard inset is consumed here, and
        // the bottom strip adds only what that padding didn't already cover.
        Column(
            modifier = Modifier
                .fillMaxSize()
                // Only take left/right safe drawing insets so side bars don't overlap content.
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                // Optional: keyboard/IME padding. Enable it when your page contains input fields.
                .then(if (imePaddingEnabled) Modifier.imePadding() else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This strip is always laid out, even with the empty default topContent. Content
            // therefore always starts below the status bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(topBackgroundColor)
                    // Put insets padding on the background strip, not on the whole screen.
                    // This makes topContent start below the status bar while keeping the background edge-to-edge.
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top)),
            ) {
                topContent()
            }

            // weight(1f) gives content all height left between the strips. It gets no vertical
            // insets of its own.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                content()
            }

            // With no bottomContent there is no strip and no bottom inset padding. Content then
            // reaches the bottom edge, under the navigation bar, unless IME padding applies.
            if (bottomContent != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(bottomBackgroundColor)
                        // Apply bottom safe-drawing padding here so bottomContent shifts (instead of being covered)
                        // under gesture/navigation inset areas on edge-to-edge devices.
                        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
                ) {
                    bottomContent()
                }
            }
        }
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
)
@Preview(
    name = "Dark",
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun WKEdgeToEdgePagePreview() {
    WKEdgeToEdgePagePreviewContent()
}

@Composable
fun WKEdgeToEdgePagePreviewContent() {
    // The theme follows the configuration's night mode, so the Dark preview's uiMode selects the
    // dark scheme.
    WKComposeTheme(
        darkTheme = isSystemInDarkTheme(),
    ) {
        WKEdgeToEdgePage(
            topContent = {
                Text(
                    text = "Header",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            },
            bottomContent = {
                Text(
                    text = "Bottom bar",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
            },
        ) {
            Box(
                modifier = Modifier.padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = "Content area",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
