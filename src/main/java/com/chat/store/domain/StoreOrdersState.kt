/*
 * Immutable snapshot of paged order loading: the filter, load status, next page number (starting
 * at 1), and separate in-progress and failure flags for refresh and load-more.
 */
package com.chat.store.domain

data class StoreOrdersState(
    val filter: StoreOrderFilter = StoreOrderFilter.ALL,
    val loadStatus: StoreLoadStatus = StoreLoadStatus.IDLE,
    val nextPage: Int = 1,
    val hasMore: Boolean = false,
    val loadingMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val refreshing: Boolean = false,
    val refreshFailed: Boolean = false,
    val refreshVersion: Long = 0L
)
