/*
 * Drives a user search screen. initialize seeds the query once, updateQuery edits it, and search
 * trims it, marks the state as searching and calls the search service on viewModelScope. Screen
 * state lives in uiState. One-off outcomes go out through effects: either the effect built from a
 * successful response or an error message. A version counter lets replies that arrive after
 * onCleared be dropped.
 */
package com.chat.uikit.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.uikit.search.service.SearchService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchUserViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUserUiState())
    val uiState: StateFlow<SearchUserUiState> = _uiState.asStateFlow()

    /**
     * With one extra buffer slot, tryEmit below does not suspend, and an effect emitted while that
     * slot is still full is dropped.
     */
    private val _effects = MutableSharedFlow<SearchUserEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<SearchUserEffect> = _effects.asSharedFlow()

    /**
     * Makes initialize run once per ViewModel, so later calls leave the current query and any
     * search in flight untouched.
     */
    private var initialized = false

    // Bumped for every request so that responses of outdated searches are ignored
    private var requestVersion = 0L

    fun initialize(intentQuery: String?, historyLastQuery: String?) {
        if (initialized) return
        initialized = true

        // resolveInitialState decides which of the two queries wins and whether to search at once;
        // its query becomes the text and the rest of the state starts fresh.
        val initialState = SearchUserViewModelKt.resolveInitialState(intentQuery, historyLastQuery)
        _uiState.value = SearchUserUiState(queryText = initialState.query)

        if (initialState.autoSearch) {
            search()
        }
    }

    /**
     * Editing the text hides the no-result message but leaves isSearching unchanged.
     */
    fun updateQuery(queryText: String) {
        _uiState.update { state ->
            state.copy(
                queryText = queryText,
                isShowNoResult = false
            )
        }
    }

    fun search() {
        val query = _uiState.value.queryText.trim()
        // Blank input such as "   " trims to empty and starts no request.
        if (query.isEmpty()) return

        val currentState = _uiState.value
        // Only one request runs at a time; a call made while searching is ignored rather than
        // queued.
        if (currentState.isSearching) return

        requestVersion += 1L
        val version = requestVersion

        // The trimmed query is written back, so "  bob " shows as "bob" while searching.
        _uiState.update { state ->
            state.copy(
                queryText = query,
                isSearching = true,
                isShowNoResult = false
            )
        }

        viewModelScope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(SearchService::class.java).searchUser(query)
            }

            when (result) {
                is ApiResult.Success -> {
                    // Drops the reply if onCleared bumped the version after this request began.
                    if (version != requestVersion) return@launch

                    // A null effect means there is nothing to open, which turns on the no-result
                    // message instead.
                    val openUserEffect = SearchUserViewModelKt.toOpenUserEffect(result.data)
                    _uiState.update { state ->
                        state.copy(
                            isSearching = false,
                            isShowNoResult = openUserEffect == null
                        )
                    }
                    if (openUserEffect != null) {
                        _effects.tryEmit(openUserEffect)
                    }
                }

                is ApiResult.Error -> {
                    if (version != requestVersion) return@launch
                    _uiState.update { state ->
                        state.copy(
                            isSearching = false
                        )
                    }
                    // A null exception message becomes an empty message that is still flagged as
                    // an error.
                    _effects.tryEmit(
                        SearchUserEffect.ShowMessage(
                            message = result.exception.message ?: "",
                            isError = true
                        )
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Invalidates the version captured by any request in flight, so its result is not applied.
        requestVersion += 1L
        super.onCleared()
    }
}
