/*
 * Holds the friend-request list state for the new-friends screen and changes it on refresh,
 * paging, accept and delete calls. Every change goes through mutableState.update, and uiState
 * exposes the result read-only. Failures become ShowMessage events on a buffered channel that is
 * read through events. refresh reloads page 1 and cancels any running page load; loadMore appends
 * the next page and is refused during a refresh or another load. agree and delete share
 * runPending, which marks the record's id as pending while its request runs.
 */
package com.chat.uikit.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.uikit.contacts.data.NetworkFriendApplyRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Friend requests, loaded a page at a time (pages start at 1). Accepting sends the request's
 * token; refusing deletes the record. A record is pending while its request runs.
 */
class NewFriendsViewModel(
    private val repository: NetworkFriendApplyRepository = NetworkFriendApplyRepository(),
) : ViewModel() {
    private val mutableState = MutableStateFlow(NewFriendsUiState())
    val uiState: StateFlow<NewFriendsUiState> = mutableState.asStateFlow()
    private val eventChannel = Channel<NewFriendsEvent>(Channel.BUFFERED)
    val events: Flow<NewFriendsEvent> = eventChannel.receiveAsFlow()
    /**
     * The last page loaded successfully; it is reset to 1 only after a refresh succeeds.
     */
    private var pageIndex = 1
    /**
     * Kept so refresh can cancel a running page load, whose merged items would otherwise land on
     * top of the freshly reloaded first page.
     */
    private var loadMoreJob: Job? = null

    fun refresh() {
        loadMoreJob?.cancel()
        // isRefreshing is set before the coroutine starts, so a loadMore call made right after
        // this sees it and returns.
        mutableState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            try {
                val records = repository.getFriendApplyRecords(1, PAGE_SIZE)
                pageIndex = 1
                mutableState.update {
                    it.copy(
                        items = records.map(NewFriendsViewModelKt::toNewFriendItem),
                        hasMore = records.size >= PAGE_SIZE,
                        hasLoaded = true,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                eventChannel.trySend(NewFriendsEvent.ShowMessage(e.message.orEmpty()))
            } finally {
                // This runs in finally so the flag clears on success, failure and cancellation
                // alike. A failed refresh keeps the old items and hasLoaded.
                mutableState.update { it.copy(isRefreshing = false) }
            }
        }
    }

    fun loadMore() {
        val current = mutableState.value
        // Returns early when nothing is left, when a page load is running or when a refresh is
        // running. This stops overlapping calls from loading the same page twice.
        if (!current.hasMore || current.isLoadingMore || current.isRefreshing) return
        mutableState.update { it.copy(isLoadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            try {
                val records = repository.getFriendApplyRecords(pageIndex + 1, PAGE_SIZE)
                // Advanced only after the request succeeds, so a failed page is requested again
                // with the same index on the next call.
                pageIndex++
                mutableState.update {
                    it.copy(
                        items = NewFriendsViewModelKt.mergeByKey(it.items, records.map(NewFriendsViewModelKt::toNewFriendItem)),
                        hasMore = records.size >= PAGE_SIZE,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                eventChannel.trySend(NewFriendsEvent.ShowMessage(e.message.orEmpty()))
            } finally {
                mutableState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    fun agree(item: NewFriendItem) {
        // Only pending requests can be accepted, and a record whose request is already running is
        // skipped.
        if (!item.isPending || item.id in mutableState.value.pendingRecordIds) return
        runPending(item) {
            repository.acceptFriendApply(item.token)
            // The new friend comes with the app's friend sync (home runs it on "sync_friend").
            LiveEventBus.get<Any>("sync_friend").post(true)
            // Status 1 marks the request as accepted.
            mutableState.update { state ->
                state.copy(items = state.items.map { if (it.id == item.id) it.copy(status = 1) else it })
            }
        }
    }

    fun delete(item: NewFriendItem) {
        // delete has no pending-status check, so any record can be removed, except one whose
        // request is still running.
        if (item.id in mutableState.value.pendingRecordIds) return
        runPending(item) {
            // The record is deleted by the item's toUid. The item leaves the list only after this
            // call returns without an error.
            repository.deleteRecord(item.toUid)
            mutableState.update { NewFriendsViewModelKt.removeItem(it, item.id) }
        }
    }

    private fun runPending(item: NewFriendItem, block: suspend () -> Unit) {
        // The id is added synchronously, before the coroutine launches, so a second call in the
        // same frame already finds it in pendingRecordIds.
        mutableState.update { it.copy(pendingRecordIds = it.pendingRecordIds + item.id) }
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                eventChannel.trySend(NewFriendsEvent.ShowMessage(e.message.orEmpty()))
            } finally {
                // Removed in finally so the row's buttons re-enable after success, failure or
                // cancellation.
                mutableState.update { it.copy(pendingRecordIds = it.pendingRecordIds - item.id) }
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
