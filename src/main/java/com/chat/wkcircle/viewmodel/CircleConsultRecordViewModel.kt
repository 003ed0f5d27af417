/*
 * Pages consult records for one moment from a repository and publishes them as a single StateFlow
 * of CircleConsultRecordUiState. Construction calls refresh, which resets the cursor and starts
 * either a fresh initial load or a pull-to-refresh. loadNextPage appends later pages. Both routes
 * end in loadPage, which runs one coroutine held in loadJob and writes the records, the nextId
 * cursor and the flags. refresh cancels any earlier job before it starts its own.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.chat.wkcircle.data.CircleConsultRecordRepository
import com.chat.wkcircle.data.NetworkCircleConsultRecordRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CircleConsultRecordViewModel(
    private val momentNo: String,
    private val repository: CircleConsultRecordRepository = NetworkCircleConsultRecordRepository()
) : ViewModel() {

    companion object {
        /**
         * A page shorter than this sets hasMore to false.
         */
        const val PAGE_SIZE = 20

        /**
         * Always uses the default network repository; only momentNo is supplied.
         */
        fun factory(momentNo: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return CircleConsultRecordViewModel(momentNo) as T
                }
            }
        }
    }

    private val _uiState = MutableStateFlow(CircleConsultRecordUiState())
    val uiState: StateFlow<CircleConsultRecordUiState> = _uiState.asStateFlow()

    /**
     * Cursor sent with each request: 0 means from the start, and each successful page stores its
     * own nextId here.
     */
    private var nextId: Long = 0L
    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        val state = _uiState.value
        if (state.isRefreshing) return
        // Cancels any load still running, so its late result cannot overwrite the refreshed list.
        loadJob?.cancel()
        nextId = 0L
        // Before any successful load, refresh starts over from a blank state. That state clears
        // isInitialLoading, so the guard in loadNextPage lets the new request through.
        if (!state.hasLoaded) {
            _uiState.value = CircleConsultRecordUiState()
            loadNextPage()
        } else {
            // Old records stay visible during the refresh and are replaced only when the new first
            // page arrives.
            _uiState.update {
                it.copy(
                    isRefreshing = true,
                    isLoadingMore = false,
                    hasInitialError = false,
                    hasLoadMoreError = false
                )
            }
            loadPage(LoadMode.REFRESH)
        }
    }

    fun loadNextPage() {
        val state = _uiState.value
        // Does nothing while a request is running or after a short last page.
        if (state.isRefreshing || state.isInitialLoading || state.isLoadingMore || !state.hasMore) return
        // The first call sees hasLoaded as false and uses INITIAL; calls after a success use MORE.
        val isInitial = !state.hasLoaded
        _uiState.update {
            it.copy(
                isInitialLoading = isInitial,
                isLoadingMore = !isInitial,
                hasInitialError = false,
                hasLoadMoreError = false
            )
        }
        loadPage(if (isInitial) LoadMode.INITIAL else LoadMode.MORE)
    }

    /**
     * Picks INITIAL or MORE from hasLoaded, the same way loadNextPage does.
     */
    fun retry() {
        loadNextPage()
    }

    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }

    private fun loadPage(mode: LoadMode) {
        loadJob = viewModelScope.launch {
            runCatching {
                val page = repository.getPage(momentNo, nextId, PAGE_SIZE)
                // Reads the list after the request returns, so MORE appends to whatever is current
                // then.
                val existingRecords = _uiState.value.records
                val records = when (mode) {
                    LoadMode.INITIAL,
                    LoadMode.REFRESH -> page.list
                    LoadMode.MORE -> existingRecords + page.list
                }
                nextId = page.nextId
                // With PAGE_SIZE 20, a page of 20 items keeps hasMore true, while 13 items sets it
                // to false.
                _uiState.update {
                    it.copy(
                        records = records,
                        isInitialLoading = false,
                        isLoadingMore = false,
                        isRefreshing = false,
                        hasLoaded = true,
                        hasMore = page.list.size >= PAGE_SIZE,
                        hasInitialError = false,
                        hasLoadMoreError = false
                    )
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // A failed INITIAL load keeps hasLoaded unchanged, so the screen still counts as
                // not loaded. A failed REFRESH sets no error flag and keeps the old records.
                _uiState.update {
                    it.copy(
                        isInitialLoading = false,
                        isLoadingMore = false,
                        isRefreshing = false,
                        hasLoaded = if (mode == LoadMode.INITIAL) it.hasLoaded else true,
                        hasInitialError = mode == LoadMode.INITIAL,
                        hasLoadMoreError = mode == LoadMode.MORE
                    )
                }
            }
        }
    }

    /**
     * Decides whether a page replaces the list (INITIAL, REFRESH) and which error flag a failure
     * sets.
     */
    enum class LoadMode {
        INITIAL,
        REFRESH,
        MORE
    }
}
