package com.chat.file

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.chat.compose.components.WKComposeTheme

/**
 * The file screens use the app's shared Compose theme.
 */
@Composable
fun FileComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    WKComposeTheme(darkTheme = darkTheme, content = content)
}
