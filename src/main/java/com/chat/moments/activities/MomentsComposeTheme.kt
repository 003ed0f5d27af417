/*
 * Wraps content in a Material 3 theme whose colors come from the app's existing color resources.
 * Six resources are resolved, combined into a dark or light scheme, and remembered, so the scheme
 * is rebuilt only when one of them or the theme flag changes.
 */
package com.chat.moments.activities

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.chat.base.R

/**
 * Compose主题对齐
 * - 颜色沿用现有资源color
 */
@Composable
fun MomentsComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // colorResource follows the current configuration, so any night-mode resource variants are
    // chosen by the system, not by darkTheme.
    val mainColor = colorResource(id = R.color.color_main)
    val backgroundColor = colorResource(id = R.color.homeColor)
    val surfaceColor = colorResource(id = R.color.layoutColor)
    val onSurface = colorResource(id = R.color.colorDark)
    val onSecondary = colorResource(id = R.color.color999)
    val divider = colorResource(id = R.color.colorLine)

    val colorScheme = remember(darkTheme, mainColor, backgroundColor, surfaceColor, onSurface, onSecondary, divider) {
        // Both branches set the same slots to the same resources, so darkTheme only decides the
        // defaults for the other slots, such as secondary and error.
        if (darkTheme) {
            darkColorScheme(
                primary = mainColor,
                background = backgroundColor,
                onBackground = onSurface,
                surface = surfaceColor,
                onSurface = onSurface,
                onSurfaceVariant = onSecondary,
                outline = divider
            )
        } else {
            lightColorScheme(
                primary = mainColor,
                background = backgroundColor,
                onBackground = onSurface,
                surface = surfaceColor,
                onSurface = onSurface,
                onSurfaceVariant = onSecondary,
                outline = divider
            )
        }
    }

    // Descendants read this scheme through MaterialTheme.colorScheme.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
