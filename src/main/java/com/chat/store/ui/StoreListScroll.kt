/*
 * Animates the list back to its first item, suspending until it arrives.
 */
package com.chat.store.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(
    listState: LazyListState,
) {
    listState.animateScrollToItem(0)
}
