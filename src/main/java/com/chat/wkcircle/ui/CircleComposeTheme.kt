/*
 * Wraps Compose content in a Material 3 theme built from the module's color resources, choosing
 * the dark or light scheme from the system dark-mode setting. Both branches map the same resources
 * to the same roles, so only the roles left at Material defaults differ between them.
 */
package com.chat.wkcircle.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.chat.circle.R

@Composable
fun CircleComposeTheme(content: @Composable () -> Unit) {
    val mainColor = colorResource(id = R.color.color_main)
    val whiteColor = colorResource(id = R.color.white)
    val layoutColor = colorResource(id = R.color.layoutColor)
    val darkColor = colorResource(id = R.color.colorDark)
    val lineColor = colorResource(id = R.color.line_color)

    val isDarkTheme = isSystemInDarkTheme()
    // The scheme is rebuilt only when dark mode or one of the five resolved colors changes, so
    // ordinary recompositions reuse the same scheme object.
    val appColorScheme = remember(
        isDarkTheme,
        mainColor,
        whiteColor,
        layoutColor,
        darkColor,
        lineColor
    ) {
        if (isDarkTheme) {
            darkColorScheme(
                primary = mainColor,
                background = whiteColor,
                onBackground = darkColor,
                surface = layoutColor,
                onSurface = darkColor,
                outline = lineColor
            )
        } else {
            lightColorScheme(
                primary = mainColor,
                background = whiteColor,
                onBackground = darkColor,
                surface = layoutColor,
                onSurface = darkColor,
                outline = lineColor
            )
        }
    }
    MaterialTheme(colorScheme = appColorScheme, content = content)
}
