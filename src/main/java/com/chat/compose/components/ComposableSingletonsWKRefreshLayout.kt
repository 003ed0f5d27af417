/*
 * Provides an empty content slot for a refresh layout; it takes an UltraSwipeRefreshState and
 * ignores it.
 */
package com.chat.compose.components

import androidx.compose.runtime.Composable

import com.king.ultraswiperefresh.UltraSwipeRefreshState

internal object ComposableSingletonsWKRefreshLayout {
    internal val refreshLayoutEmptyContent: @Composable (state: UltraSwipeRefreshState) -> Unit = { _ -> }
}
