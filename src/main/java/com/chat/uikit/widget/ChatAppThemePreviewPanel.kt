package com.chat.uikit.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.chat.uikit.R

/**
 * The chat background behind the sample bubbles of the appearance settings, in the colour of
 * the current light or dark theme.
 */
@Composable
fun ChatAppThemePreviewPanel(modifier: Modifier = Modifier) {
    val background = if (isSystemInDarkTheme()) {
        R.color.theme_preview_dark_background
    } else {
        R.color.theme_preview_light_background
    }
    Box(modifier = modifier.fillMaxSize().background(colorResource(background)))
}
