/*
 * Keeps the group upgrade screen's loading placeholder, its fixed row labels and a preview of the
 * whole screen as lambda values in one object. Each value is built once, when the object is first
 * used, and then shared, so every caller passes the same instance into its row or lazy-list slot.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.store.R

@Suppress("FunctionName")
internal object ComposableSingletonsGroupServiceActivityKt {

    /**
     * Runs as a lazy-list item, which lets fillParentMaxSize stretch the loading animation over
     * the list's whole viewport instead of a single row.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        WKPageSvgaLoading(
            modifier = Modifier.fillParentMaxSize(),
            message = stringResource(R.string.store_loading),
        )
    }

    val retryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }

    val refreshFailedText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_refresh_failed))
    }

    /**
     * Shows the same store_retry string as retryText but is a separate value.
     */
    val loadMoreRetryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }

    val loadMoreText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_group_load_more))
    }

    // Group upgrade screen with an empty selection state and no-op callbacks
    val groupServicePreview: @Composable () -> Unit = {
        val state = GroupSelectionState()
        com.chat.store.ui.GroupServiceScreen(
            state = state,
            onBack = {},
            onRefresh = {},
            onQueryChange = {},
            onLoadMore = {},
            onRetry = {},
            onSelect = { _ -> },
            pageTitle = stringResource(R.string.store_group_upgrade_title),
        )
    }
}
