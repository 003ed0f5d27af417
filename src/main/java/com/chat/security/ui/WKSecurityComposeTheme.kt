/*
 * Wraps Compose content in a Material 3 theme built from app color resources, choosing a dark or
 * light scheme by the darkTheme flag, which defaults to the system setting.
 */
package com.chat.security.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.chat.base.R

@Composable
fun WKSecurityComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // color_main comes from the base module's resources, while the other three colors come from
    // this module's resources.
    val colorMain = colorResource(R.color.color_main)
    val surfaceColor = colorResource(com.chat.security.R.color.chat_pwd_surface)
    val textPrimaryColor = colorResource(com.chat.security.R.color.chat_pwd_text_primary)
    val outlineColor = colorResource(com.chat.security.R.color.chat_pwd_outline)

    // Keying remember on the flag and all four colors rebuilds the scheme only when one of them
    // changes.
    val colorScheme = remember(darkTheme, colorMain, surfaceColor, textPrimaryColor, outlineColor) {
        if (darkTheme) {
            // Both branches assign the same colors; they differ only in the defaults filled in for
            // unset roles such as secondary.
            darkColorScheme(
                primary = colorMain,
                background = surfaceColor,
                onBackground = textPrimaryColor,
                surface = surfaceColor,
                onSurface = textPrimaryColor,
                outline = outlineColor
            )
        } else {
            lightColorScheme(
                primary = colorMain,
                background = surfaceColor,
                onBackground = textPrimaryColor,
                surface = surfaceColor,
                onSurface = textPrimaryColor,
                outline = outlineColor
            )
        }
    }

    // Typography and shapes keep MaterialTheme's defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
