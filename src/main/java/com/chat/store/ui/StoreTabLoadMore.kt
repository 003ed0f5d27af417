/*
 * Calls onLoadMore only when the tab shows no ongoing or failed load-more and no ongoing or failed
 * refresh.
 */
package com.chat.store.ui

import com.chat.store.domain.StoreServiceTab

internal fun loadMoreIfIdle(
    selectedTab: StoreServiceTab,
    onLoadMore: () -> Unit,
) {
    if (
        !selectedTab.loadMoreFailed &&
        !selectedTab.loadingMore &&
        !selectedTab.refreshing &&
        !selectedTab.refreshFailed
    ) {
        onLoadMore()
    }
}
