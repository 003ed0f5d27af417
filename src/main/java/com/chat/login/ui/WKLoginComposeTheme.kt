/*
 * Wraps content in a MaterialTheme whose colors come from XML color resources. Four resources fill
 * primary, background, surface, their on-colors and outline, and the darkTheme flag chooses a dark
 * or light base scheme. By default that flag follows the system setting. Color roles not set here
 * keep that base scheme's defaults.
 */
package com.chat.login.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.chat.base.R

/**
 * 登录模块的 Material3 色彩主题，颜色取自 XML 颜色资源。
 */
@Composable
fun WKLoginComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val primary = colorResource(R.color.color_main)
    // The local names differ from their roles: onSurface fills background and surface, and surface
    // fills onBackground and onSurface.
    val onSurface = colorResource(R.color.fogetbg)
    val surface = colorResource(R.color.textuser)
    val outline = colorResource(R.color.colorLine)
    // Keyed on every input, so the scheme is rebuilt only when a resource color or darkTheme
    // changes, not on each recomposition.
    val colorScheme = remember(primary, darkTheme, onSurface, surface, outline) {
        // Both branches pass the same colors. The flag only decides which base supplies the roles
        // left unset.
        if (darkTheme) {
            darkColorScheme(
                primary = primary,
                background = onSurface,
                onBackground = surface,
                surface = onSurface,
                onSurface = surface,
                outline = outline,
            )
        } else {
            lightColorScheme(
                primary = primary,
                background = onSurface,
                onBackground = surface,
                surface = onSurface,
                onSurface = surface,
                outline = outline,
            )
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
