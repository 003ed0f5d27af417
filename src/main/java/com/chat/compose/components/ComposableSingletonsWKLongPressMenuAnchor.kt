/*
 * Supplies one BoxScope content block: a Chinese text prompt, padded 16 dp, telling the user to
 * long-press to open the original-style menu.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWKLongPressMenuAnchor {

    internal val longPressMenuContent: @Composable BoxScope.() -> Unit = {
        Text("长按打开原有样式菜单", modifier = Modifier.padding(16.dp))
    }
}
