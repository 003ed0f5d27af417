package com.chat.file

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource

import com.chat.base.R

/**
 * Maps the app's shared color resources onto Material 3 roles for the file screens.
 */
@Composable
fun FileComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val primary = colorResource(R.color.color_main)
    val background = colorResource(R.color.homeColor)
    val surface = colorResource(R.color.layoutColor)
    val onSurfaceStrong = colorResource(R.color.colorDark)
    val onSurfaceMuted = colorResource(R.color.color999)
    val outline = colorResource(R.color.colorLine)
    val colorScheme = remember(darkTheme, primary, background, surface, onSurfaceStrong, onSurfaceMuted, outline) {
        if (darkTheme) {
            darkColorScheme(
                primary = primary,
                background = background,
                onBackground = onSurfaceStrong,
                surface = surface,
                onSurface = onSurfaceStrong,
                onSurfaceVariant = onSurfaceMuted,
                outline = outline,
            )
        } else {
            lightColorScheme(
                primary = primary,
                background = background,
                onBackground = onSurfaceStrong,
                surface = surface,
                onSurface = onSurfaceStrong,
                onSurfaceVariant = onSurfaceMuted,
                outline = outline,
            )
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}
