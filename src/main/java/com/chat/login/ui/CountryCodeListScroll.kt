/*
 * Jumps the country list straight to an index, without animation.
 */
package com.chat.login.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollCountryListTo(
    listState: LazyListState,
    targetIndex: Int,
) {
    listState.scrollToItem(targetIndex)
}
