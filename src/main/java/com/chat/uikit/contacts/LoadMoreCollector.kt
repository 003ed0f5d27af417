/*
 * Turns a stream of Boolean signals into calls to onLoadMore, firing once for each true value and
 * ignoring every false.
 */
package com.chat.uikit.contacts

import kotlinx.coroutines.flow.FlowCollector

private class LoadMoreCollector<T>(
    private val onLoadMore: () -> Unit
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        loadMoreWhen(value)
    }

    private suspend fun loadMoreWhen(shouldLoadMore: Boolean) {
        if (shouldLoadMore) onLoadMore()
    }
}
