/*
 * Holds the state of the recipient search screen and debounces queries. Each change cancels the
 * running job, increases generation and launches a delayed lookup. Only a job whose generation
 * still matches may publish, so stale results are dropped.
 */
package com.chat.wkvip.vipcenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.toApiFailure
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VipForOtherViewModel @Inject constructor(
    private val lookup: RechargeRecipientLookup,
) : ViewModel() {

    private val _searchState = MutableStateFlow(RecipientSearchState())
    val searchState: StateFlow<RecipientSearchState> = _searchState.asStateFlow()

    private var searchJob: Job? = null
    /**
     * Counts started searches, and both reset and each accepted query change increase it.
     */
    private var generation: Long = 0L

    fun reset() {
        searchJob?.cancel()
        generation++
        _searchState.value = RecipientSearchState()
    }

    fun onUserIdChanged(query: String) {
        val q = query.trim()
        // If the trimmed query is already shown, no new search starts; retry relies on reset first
        // clearing the query to empty.
        if (_searchState.value.query == q) return
        searchJob?.cancel()
        val snapshot = ++generation
        _searchState.value = if (q.isEmpty()) {
            RecipientSearchState()
        } else {
            RecipientSearchState(query = q, loading = true)
        }
        // An empty query stays idle and starts no job.
        if (!_searchState.value.loading) return
        searchJob = viewModelScope.launch {
            val result = try {
                delay(DEBOUNCE_MS)
                lookup.find(q)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not shown as an error.
                throw e
            } catch (e: Exception) {
                RecipientSearchState(query = q, errorMessage = e.toApiFailure().message)
            }
            // 只接受最新一次查询的结果
            if (generation == snapshot) {
                _searchState.value = result
            }
        }
    }

    fun retry() {
        val q = _searchState.value.query
        reset()
        onUserIdChanged(q)
    }

    private companion object {
        const val DEBOUNCE_MS = 500L
    }
}
