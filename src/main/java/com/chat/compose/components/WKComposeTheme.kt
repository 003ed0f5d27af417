/*
 * Wraps content in a Material3 theme whose colors come from the app's color resources. A dark flag
 * is resolved from up to four parameters, the explicit named ones taking precedence over isDark.
 * That flag picks the dark or light base scheme. The same resource colors fill the same roles in
 * both cases.
 */
package com.chat.compose.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.chat.base.R

/**
 * Compose 主题包装器，将应用的颜色资源映射到 Material3 配色方案。
 */
@Composable
fun WKComposeTheme(
    isDark: Boolean = false,
    darkTheme: Boolean? = null,
    darkMode: Boolean? = null,
    darkModeStatus: Boolean? = null,
    content: @Composable () -> Unit
) {
    // Screens name the dark flag isDark, darkTheme, darkMode or darkModeStatus; a named one wins.
    @Suppress("NAME_SHADOWING")
    val isDark = darkTheme ?: darkMode ?: darkModeStatus ?: isDark
    // 颜色将从资源中读取
    val colorMain = colorResource(R.color.color_main)
    val homeColor = colorResource(R.color.homeColor)
    val layoutColor = colorResource(R.color.layoutColor)
    val homeColorSelected = colorResource(R.color.homeColorSelected)
    val colorDark = colorResource(R.color.colorDark)
    val color999 = colorResource(R.color.color999)
    val lineColor = colorResource(R.color.line_color)
    val white = colorResource(R.color.white)
    
    // The scheme is rebuilt only when the flag or one of the eight resolved colors changes. For
    // example, toggling darkMode from false to true rebuilds it, while plain recomposition reuses
    // the cached scheme.
    val colorScheme = remember(isDark, colorMain, homeColor, layoutColor, homeColorSelected, colorDark, color999, lineColor, white) {
        if (isDark) {
            // Roles not passed here, such as secondary, tertiary and error, keep darkColorScheme's
            // default values.
            darkColorScheme(
                primary = colorMain,
                onPrimary = white,
                background = homeColor,
                onBackground = colorDark,
                surface = layoutColor,
                onSurface = colorDark,
                surfaceVariant = homeColorSelected,
                onSurfaceVariant = color999,
                surfaceTint = layoutColor,
                outline = lineColor
            )
        } else {
            // This branch uses the same role mapping as the dark branch, so only the unset roles
            // differ, taking lightColorScheme's defaults.
            lightColorScheme(
                primary = colorMain,
                onPrimary = white,
                background = homeColor,
                onBackground = colorDark,
                surface = layoutColor,
                onSurface = colorDark,
                surfaceVariant = homeColorSelected,
                onSurfaceVariant = color999,
                surfaceTint = layoutColor,
                outline = lineColor
            )
        }
    }
    
    // Only the color scheme is overridden, so typography and shapes keep MaterialTheme's defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
