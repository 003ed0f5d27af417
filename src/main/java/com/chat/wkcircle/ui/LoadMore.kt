/*
 * Suspend wrapper that only calls onLoadMore and suspends nothing itself.
 */
package com.chat.wkcircle.ui

private suspend fun loadMore(onLoadMore: () -> Unit) {
    onLoadMore()
}
