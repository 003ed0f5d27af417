/*
 * Supplies a Box extension that fills the enclosing Box with the theme's surface-variant color
 * behind its other children.
 */
package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun BoxScope.drawBackground() {
    // matchParentSize takes the parent Box's size without affecting how that parent is measured.
    Box(Modifier.matchParentSize().background(MaterialTheme.colorScheme.surfaceVariant))
}
