/*
 * Immutable state for one store tab: its sections plus its own search, paging and refresh flags.
 */
package com.chat.store.domain

/**
 * By default a tab shows content, with nextPage 1 and hasMore false.
 */
data class StoreServiceTab(
    val id: String,
    val code: String,
    val title: StoreText,
    val order: Int,
    val sections: List<StoreSection>,
    val loadStatus: StoreLoadStatus = StoreLoadStatus.CONTENT,
    val keyword: String = "",
    val nextPage: Int = 1,
    val hasMore: Boolean = false,
    val loadingMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val refreshing: Boolean = false,
    val refreshFailed: Boolean = false
)
