/*
 * Shows a pull-to-refresh list of store orders whose rows depend on the load status: a spinner
 * while idle or loading, a retry panel on error, and order cards with a status footer once content
 * exists. While content is shown, a snapshot flow over the list layout calls shouldLoadMore and
 * requests the next page when the user nears the end. All scroll state and effects live inside a
 * key on the filter, so each filter gets its own list position and paging watcher. The footer
 * reports loading, a failed page, the end of the list, or offers a manual load button.
 */
package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKLoadingAnimation
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKRefreshLayout
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrdersState
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun StoreOrdersList(
    orders: List<StoreOrder>,
    filter: StoreOrderFilter,
    ordersState: StoreOrdersState,
    nowMillis: Long,
    onDetails: (String) -> Unit,
    onBuyAgain: (StoreOrder) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    productImage: (String) -> StoreImage,
    modifier: Modifier = Modifier,
) {
    // Changing the filter drops the remembered list state and both effects, so the new filter's
    // list starts at the top and its watcher never sees the old filter's positions.
    key(filter) {
        val listState = rememberLazyListState()
        // These wrappers let the long-running collector below read the current state, order count
        // and callback without restarting the effect; without them it would keep the values from
        // its first composition.
        val latestState by rememberUpdatedState(ordersState)
        val itemCount by rememberUpdatedState(orders.size)
        val loadMore by rememberUpdatedState(onLoadMore)
        LaunchedEffect(listState) {
            snapshotFlow {
                // Only rows tagged "order" count, so loading, error, empty and footer rows never
                // move the index; with no order row visible it is -1, which shouldLoadMore
                // rejects.
                val last = listState.layoutInfo.visibleItemsInfo
                    .lastOrNull { it.contentType == "order" }?.index ?: -1
                // Pairing nextPage with the decision lets distinctUntilChanged drop repeated
                // frames with the same answer while still emitting again after a page arrives.
                // Example: 20 orders, last visible index 16 gives 16 >= 20 - 4, so one load fires;
                // further scrolling on that page repeats the same pair and is ignored, but once
                // nextPage changes a still-true result triggers the next load.
                latestState.nextPage to
                    shouldLoadMore(latestState, itemCount, last)
            }.distinctUntilChanged().collect { (_, shouldLoad) ->
                if (shouldLoad) loadMore()
            }
        }
        val refreshVersion = ordersState.refreshVersion
        // Runs on first composition and whenever refreshVersion changes, bringing the list back to
        // the first item after each refresh.
        LaunchedEffect(filter, refreshVersion) {
            listState.animateScrollToItem(0)
        }
        // The boolean passed last is true only in the CONTENT and ERROR states, not during the
        // initial loading row.
        WKRefreshLayout(
            ordersState.refreshing,
            onRefresh,
            modifier.fillMaxSize(),
            ordersState.loadStatus == StoreLoadStatus.CONTENT ||
                ordersState.loadStatus == StoreLoadStatus.ERROR,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(storeOrderSeparatorColor())
                    .testTag("orders_list"),
                state = listState,
            ) {
                when (ordersState.loadStatus) {
                    StoreLoadStatus.IDLE, StoreLoadStatus.LOADING -> {
                        item(key = "loading") {
                            WKLoadingAnimation()
                        }
                    }

                    StoreLoadStatus.ERROR -> {
                        item(key = "error") {
                            WKEmptyState(
                                title = stringResource(R.string.store_load_failed),
                                modifier = Modifier.fillParentMaxSize(),
                            ) {
                                TextButton(onClick = onRefresh) { retryText() }
                            }
                        }
                    }

                    StoreLoadStatus.CONTENT -> {
                        // The "order:" prefix keeps these keys apart from the fixed keys of the
                        // other rows, and order ids must be unique because the list requires
                        // distinct keys. The "order" content type is what the scroll watcher
                        // filters on.
                        items(
                            count = orders.size,
                            key = { "order:${orders[it].id}" },
                            contentType = { "order" },
                        ) { index ->
                            val order = orders[index]
                            // The card click and the details button both report the same order id.
                            StoreOrderCard(
                                order = order,
                                now = nowMillis,
                                onDetailsClick = { onDetails(order.id) },
                                onBuyAgain = { onBuyAgain(order) },
                                fallbackImage = productImage(order.productId),
                                onClick = { onDetails(order.id) },
                            )
                            HorizontalDivider(
                                thickness = 10.dp,
                                color = storeOrderSeparatorColor(),
                            )
                        }
                        // A failed refresh keeps the current orders visible and adds a full-width
                        // retry row after them.
                        if (ordersState.refreshFailed) {
                            item(key = "refresh_error") {
                                TextButton(
                                    onClick = onRefresh,
                                    modifier = Modifier.fillMaxWidth(),
                                ) { refreshFailedText() }
                            }
                        }
                        // An empty page still counts as CONTENT, so the empty state appears here
                        // rather than in the ERROR branch.
                        if (orders.isEmpty()) {
                            item(key = "empty") {
                                WKEmptyState(title = stringResource(R.string.store_no_orders))
                            }
                        }
                        // With no orders and no further pages only the empty state shows; with no
                        // orders but more pages the footer also appears so a load can still be
                        // started.
                        if (orders.isNotEmpty() || ordersState.hasMore) {
                            item(key = "footer") {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 48.dp)
                                        .padding(8.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Branch order sets priority: an active page load wins over a
                                    // failed one, and a failure wins over the end-of-list text.
                                    when {
                                        ordersState.loadingMore -> {
                                            WKLoadingAnimation()
                                            Text(
                                                text = stringResource(R.string.store_loading),
                                                modifier = Modifier.padding(start = 8.dp),
                                                fontSize = 12.sp,
                                            )
                                        }

                                        // Retrying calls onLoadMore directly, because the scroll
                                        // watcher stays silent while loadMoreFailed is set.
                                        ordersState.loadMoreFailed -> {
                                            TextButton(onClick = onLoadMore) {
                                                loadMoreFailedText()
                                            }
                                        }

                                        !ordersState.hasMore -> {
                                            Text(
                                                text = stringResource(R.string.store_orders_no_more),
                                                color = storeOrderMutedTextColor(),
                                                fontSize = 12.sp,
                                            )
                                        }

                                        else -> {
                                            // Disabled under the same refresh conditions that make
                                            // shouldLoadMore return false, so manual and automatic
                                            // paging agree.
                                            TextButton(
                                                onClick = onLoadMore,
                                                enabled = !ordersState.refreshing &&
                                                    !ordersState.refreshFailed,
                                            ) { loadMoreText() }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * True when the next page should be requested: content is shown, more pages exist, nothing is
 * loading or failed, and the last visible order is within four items of the end of the list.
 */
internal fun shouldLoadMore(state: StoreOrdersState, itemCount: Int, lastVisibleOrderIndex: Int): Boolean =
    state.loadStatus == StoreLoadStatus.CONTENT && state.hasMore && !state.loadingMore &&
        !state.loadMoreFailed && !state.refreshing && !state.refreshFailed &&
        itemCount > 0 && lastVisibleOrderIndex >= 0 && lastVisibleOrderIndex >= itemCount - 4
