/*
 * Provides a single grid-item content lambda that renders WKLoadingMore inside a LazyGridItemScope
 * cell.
 */
package com.chat.compose.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsWKMediaHistoryScreen {
    internal val mediaHistoryItem: @Composable (LazyGridItemScope.() -> Unit) = {
        WKLoadingMore()
    }
}
