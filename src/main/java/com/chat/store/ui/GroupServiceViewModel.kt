/*
 * Drives a group picker for a store service: the service type is read from saved state, the group
 * list is fetched page by page, and each user action updates one GroupSelectionState that is
 * exposed read-only through uiState. Reload, refresh, search and loadMore each set their own flags
 * on the state and then pass through request. Request cancels the previous list job, bumps
 * requestVersion and hands the work to runGroupRequest. Picking a group runs on its own job, so a
 * list request never cancels a pick in progress. consumeSelection sets the selection back to null
 * once it has been acted on.
 */
package com.chat.store.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.result.toApiFailure
import com.chat.store.data.GroupStoreSource
import com.chat.store.domain.StoreGroupService
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Lists the user's groups of the type the chosen group service needs, searchable and paged, and
 * turns a picked group into a selection for the product detail page. Member-capacity products are
 * priced per group, so for that service the group's own product is fetched before selecting.
 */
@HiltViewModel
class GroupServiceViewModel @Inject constructor(
    internal val groupStoreSource: GroupStoreSource,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Null when the saved-state key is missing or no entry's subType equals the stored string;
     * init then loads nothing, and request returns at once for every action.
     */
    val service: StoreGroupService? = savedStateHandle.get<String>(GroupServiceViewModelKt.GROUP_SERVICE_TYPE)
        ?.let { type -> StoreGroupService.entries.firstOrNull { it.subType == type } }

    internal val state = MutableStateFlow(GroupSelectionState())
    val uiState: StateFlow<GroupSelectionState> = state.asStateFlow()

    /** Bumped by every new request, so a result that comes back late is dropped. */
    internal var requestVersion = 0
    /**
     * loadMore asks for page + 1, while reload, refresh and search always restart at page 1.
     */
    internal var page = 1
    private var requestJob: Job? = null
    private var selectJob: Job? = null

    init {
        if (service?.requiredGroupType != null) reload()
    }

    fun reload() {
        state.value = state.value.copy(loading = true, error = null, refreshFailed = false)
        request(page = 1, reset = true, debounce = false, refresh = false)
    }

    fun refresh() {
        state.value = state.value.copy(refreshing = true, error = null, refreshFailed = false)
        request(page = 1, reset = true, debounce = false, refresh = true)
    }

    fun search(query: String) {
        // Re-entering the same text returns here, so it neither sets loading nor restarts the
        // debounced request.
        if (query == state.value.query) return
        state.value = state.value.copy(query = query, loading = true, error = null, refreshFailed = false)
        request(page = 1, reset = true, debounce = true, refresh = false)
    }

    fun loadMore() {
        val current = state.value
        // Refused while any other load runs or when hasMore is false, so a next-page request never
        // cancels a first-page load that is still in flight.
        if (current.loading || current.loadingMore || current.refreshing || !current.hasMore) return
        state.value = current.copy(loadingMore = true, error = null)
        request(page = page + 1, reset = false, debounce = false, refresh = false)
    }

    fun select(group: GroupInfo) {
        val groupNo = group.groupNo ?: return
        // While a member-capacity group's product is being fetched, further taps are ignored.
        if (state.value.selectingGroup != null) return
        // Every other service selects at once, with no product and no network call.
        if (service != StoreGroupService.MEMBER_CAPACITY) {
            state.value = state.value.copy(selection = GroupSelection(group), selectionError = null)
            return
        }
        state.value = state.value.copy(selectingGroup = groupNo, selectionError = null)
        selectJob = viewModelScope.launch {
            try {
                // A null product yields a selection with no JSON; otherwise the product is
                // serialized with Gson.
                val product = groupStoreSource.fetchProduct(groupNo)
                state.value = state.value.copy(
                    selectingGroup = null,
                    selection = GroupSelection(group, product?.let { Gson().toJson(it) }),
                )
            } catch (exception: CancellationException) {
                // This branch comes before the general Exception branch, so cancellation is
                // rethrown rather than shown as a selection error, and the spinner is still
                // cleared.
                state.value = state.value.copy(selectingGroup = null)
                throw exception
            } catch (exception: Exception) {
                state.value = state.value.copy(selectingGroup = null, selectionError = exception.toApiFailure().message)
            }
        }
    }

    fun consumeSelection() {
        state.value = state.value.copy(selection = null)
    }

    private fun request(page: Int, reset: Boolean, debounce: Boolean, refresh: Boolean) {
        val type = service?.requiredGroupType ?: return
        // The new version is taken and the old job cancelled before launching, so only one list
        // request runs and the new job carries a version newer than any earlier one.
        val version = ++requestVersion
        requestJob?.cancel()
        requestJob = viewModelScope.launch {
            // The query is read when the job starts, so a search sees the text it stored just
            // before.
            runGroupRequest(this@GroupServiceViewModel, type, state.value.query, page, version, reset, debounce, refresh)
        }
    }
}
