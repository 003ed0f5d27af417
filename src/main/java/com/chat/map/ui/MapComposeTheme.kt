/*
 * Wraps content in a MaterialTheme whose colors come from the app's color resources instead of
 * Material defaults. Six colors are read on each composition, and remember rebuilds the scheme
 * only when one of them or the dark flag changes. Both branches map the same roles, so darkTheme
 * only picks which Material base fills the roles left unset.
 */
package com.chat.map.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource

import com.chat.base.R

@Composable
fun MapComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val primary = colorResource(R.color.color_main)
    val background = colorResource(R.color.homeColor)
    val surface = colorResource(R.color.layoutColor)
    val onSurfaceStrong = colorResource(R.color.colorDark)
    val onSurfaceMuted = colorResource(R.color.color999)
    val outline = colorResource(R.color.colorLine)
    // Keying on every color keeps an old scheme from surviving a resource change, such as a
    // night-mode switch.
    val colorScheme = remember(
        darkTheme,
        primary,
        background,
        surface,
        onSurfaceStrong,
        onSurfaceMuted,
        outline,
    ) {
        // onSurfaceStrong serves as both onBackground and onSurface.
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
