/*
 * Wraps content in a MaterialTheme whose color scheme is built from app color resources. It also
 * picks a dark or light Material scheme from the system setting. Five resource colors fill six
 * scheme slots: primary, background, onBackground, surface, onSurface and outline. The dark color
 * fills both text slots.
 */
package com.chat.uikit.user

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource

import com.chat.uikit.R

@Composable
fun UIKitComposeTheme(
    content: @Composable () -> Unit
) {
    val main = colorResource(id = R.color.color_main)
    val white = colorResource(id = R.color.white)
    val layout = colorResource(id = R.color.layoutColor)
    val dark = colorResource(id = R.color.colorDark)
    val divider = colorResource(id = R.color.line_color)
    val darkTheme = isSystemInDarkTheme()

    // Keyed on the dark flag and all five colors, so the scheme is rebuilt only when one of them
    // changes. A recomposition with the same inputs reuses the cached instance.
    val colorScheme = remember(darkTheme, main, white, layout, dark, divider) {
        // Both branches fill the same six slots from the same colors. So the system setting
        // changes only the slots left to Material's own dark or light defaults.
        if (darkTheme) {
            darkColorScheme(
                primary = main,
                background = white,
                onBackground = dark,
                surface = layout,
                onSurface = dark,
                outline = divider
            )
        } else {
            lightColorScheme(
                primary = main,
                background = white,
                onBackground = dark,
                surface = layout,
                onSurface = dark,
                outline = divider
            )
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
