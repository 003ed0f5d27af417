/*
 * Reusable composable lambdas for an orders list: a loading placeholder and an empty placeholder
 * meant to be emitted as lazy list items, and single-Text labels for RowScope content slots (the
 * slot type Material 3 buttons take). Each label reads its string resource during composition, so
 * it follows the current locale.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.store.R

/**
 * The LazyItemScope receiver is required because fillParentMaxSize exists only there; the Box
 * takes the list's whole visible size. TopStart puts the loading indicator in the box's top-start
 * corner rather than its centre.
 */
val loadingState: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.TopStart) {
        WKPageSvgaLoading(message = stringResource(R.string.store_loading))
    }
}

/**
 * Sized to the list's visible area, so the empty message fills the page instead of taking one
 * row's height.
 */
val emptyOrdersState: @Composable LazyItemScope.() -> Unit = {
    WKEmptyState(
        text = stringResource(R.string.store_orders_empty),
        modifier = Modifier.fillParentMaxSize()
    )
}

val loadMoreText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_group_load_more))
}

val retryText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_retry))
}

val refreshFailedText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_orders_refresh_failed))
}

val loadMoreFailedText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_orders_load_more_failed))
}
