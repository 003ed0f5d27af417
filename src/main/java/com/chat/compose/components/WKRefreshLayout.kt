/*
 * Wraps content in a pull-to-refresh container with load-more turned off, whose header shows a
 * loading animation with a spoken phase label while it is pulled out. The caller owns
 * isRefreshing. Refresh requests from the drag gesture or from an accessibility action reach
 * onRefresh only while the layout is enabled and not already refreshing.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.chat.compose.R
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeHeaderState
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

/**
 * Pull-to-refresh wrapper around UltraSwipeRefresh with load-more disabled.
 */
@Composable
fun WKRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Refresh state comes from the caller's isRefreshing, and this composable never clears it
    // itself.
    val state = rememberUltraSwipeRefreshState(isRefreshing, false)
    // The indicator is only shown while the header is pulled out.
    val indicatorLoading = remember(state) {
        // derivedStateOf makes readers recompose only when the offset crosses zero, not on every
        // pixel of drag.
        derivedStateOf { state.indicatorOffset > 0f }
    }
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // block.
    val retryDescription = stringResource(R.string.wk_refresh_action)
    UltraSwipeRefresh(
        state = state,
        onRefresh = { if (enabled && !isRefreshing) onRefresh() },
        onLoadMore = {},
        modifier = modifier
            .clipToBounds()
            .semantics {
                // The action is offered only while enabled and idle, so a screen reader cannot
                // start a second refresh while one is running.
                if (enabled && !isRefreshing) {
                    customActions = listOf(
                        CustomAccessibilityAction(retryDescription) {
                            onRefresh()
                            // Returning true reports the action as handled.
                            true
                        },
                    )
                }
            },
        headerScrollMode = NestedScrollMode.Translate,
        refreshEnabled = enabled,
        loadMoreEnabled = false,
        headerMaxOffsetRate = 2f,
        dragMultiplier = 0.5f,
        finishDelayMillis = 0L,
        vibrateEnabled = false,
        alwaysScrollable = true,
        headerIndicator = {
            Box(
                modifier = Modifier.fillMaxWidth().height(64.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Composed only while the header is pulled out, so no animation runs at rest.
                if (indicatorLoading.value) {
                    val label = stringResource(
                        when {
                            // Refreshing is checked first, so the label reads loading even if the
                            // header still sits at the release position.
                            isRefreshing -> R.string.wk_refresh_loading
                            state.headerState == UltraSwipeHeaderState.ReleaseToRefresh ->
                                R.string.wk_refresh_release
                            else -> R.string.wk_refresh_pull
                        },
                    )
                    WKLoadingAnimation(
                        modifier = Modifier.semantics {
                            // Gives accessibility services the pull, release or loading phase to
                            // announce, since the animation itself has no text.
                            stateDescription = label
                        },
                    )
                }
            }
        },
        footerIndicator = {},
        content = content,
    )
}
