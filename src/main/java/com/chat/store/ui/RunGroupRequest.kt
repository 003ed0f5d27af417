/*
 * Fetches one page of store groups for a type and keyword and merges it into the view model's
 * state. Each call carries a version, and it writes state only while that version still equals
 * requestVersion, so a newer request silently supersedes older ones.
 */
package com.chat.store.ui

import com.chat.api.result.toApiFailure
import com.chat.store.data.GroupStoreSource
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun runGroupRequest(
    viewModel: GroupServiceViewModel,
    type: Int,
    keyword: String,
    page: Int,
    version: Int,
    reset: Boolean,
    debounce: Boolean,
    refresh: Boolean,
) {
    try {
        if (debounce) {
            // Waiting first lets a superseding call cancel this one before any fetch.
            delay(350.milliseconds)
        }
        val groups = viewModel.groupStoreSource.fetchGroups(type, keyword, page)
        // A newer request has started, so this stale page is dropped.
        if (viewModel.requestVersion != version) return
        viewModel.page = page
        // Filtering happens after the fetch, so hasMore still counts unfiltered rows.
        val scoped = groups
            .filter { !it.groupNo.isNullOrBlank() && it.groupType == type }
        viewModel.state.value = viewModel.state.value.copy(
            // Keep the first entry for each group number
            groups = ((if (reset) emptyList() else viewModel.state.value.groups) + scoped)
                .distinctBy { it.groupNo },
            loading = false,
            loadingMore = false,
            // A full page of 20 means more may follow
            hasMore = groups.size >= GroupStoreSource.PAGE_SIZE,
            refreshing = false,
        )
    } catch (exception: CancellationException) {
        if (viewModel.requestVersion == version) {
            viewModel.state.value = viewModel.state.value.copy(
                loading = false,
                loadingMore = false,
                refreshing = false,
            )
        }
        // Rethrown so the coroutine still ends as cancelled.
        throw exception
    } catch (exception: Exception) {
        if (viewModel.requestVersion == version) {
            viewModel.state.value = viewModel.state.value.copy(
                loading = false,
                loadingMore = false,
                refreshing = false,
                error = exception.toApiFailure().message,
                refreshFailed = refresh,
            )
        }
    }
}
