/*
 * Holds one reusable lazy-list item content, a 20dp vertical spacer, created once as a field of a
 * singleton object.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsFaqScreen {
    @JvmField
    val lambda1: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
