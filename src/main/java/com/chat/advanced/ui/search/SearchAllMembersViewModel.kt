/*
 * Loads one channel's members from the database once, turns each into a search item and keeps both
 * the full list and a query-filtered copy in one state flow. Call initialize first. updateQuery
 * then filters in memory against whatever members are loaded so far. A load that finishes after
 * the user has typed is filtered with the latest query. A failed load ends loading and stores a
 * message.
 */
package com.chat.advanced.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager

/**
 * 群成员搜索页 ViewModel。
 *
 * 核心职责：
 * 1. [initialize] 从 DB 一次性拉全量成员，缓存到 [SearchAllMembersUiState.members]
 * 2. [updateQuery] 在内存里过滤 [members] 得到 [SearchAllMembersUiState.filteredMembers]
 *
 * 所有 state 更新走 [MutableStateFlow.update]，保证每次更新的原子性。
 */
class SearchAllMembersViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(SearchAllMembersUiState())
    val uiState: StateFlow<SearchAllMembersUiState> = _uiState.asStateFlow()

    /** 防止 [initialize] 被重复调用。 */
    private var initialized = false

    fun initialize(
        channelId: String,
        channelType: Byte,
    ) {
        // The flag is set before launching, so a second call made while the first load is still
        // running returns at once. It is never reset, so calling again after a failure does not
        // retry.
        if (initialized) return
        initialized = true

        viewModelScope.launch {
            // 捕获加载异常写入错误状态，但取消异常需重新抛出。
            try {
                val items = withContext(Dispatchers.IO) {
                    ChannelMembersDbManager.getInstance()
                        .queryMembers(channelId, channelType)
                        .mapIndexed { index, member -> member.toSearchUiItem(index) }
                }
                // The query is read inside update, so text typed while loading was in progress is
                // applied to the loaded list.
                _uiState.update { state ->
                    state.copy(
                        members = items,
                        filteredMembers = items.filterSearchMembers(state.query),
                        isLoading = false,
                        errorMessage = null,
                    )
                }
            } catch (cancel: CancellationException) {
                // Rethrown so that cancelling viewModelScope ends the coroutine instead of being
                // shown as a load error.
                throw cancel
            } catch (error: Throwable) {
                _uiState.update {
                    // A null exception message becomes an empty string, so an error state always
                    // has a non-null errorMessage.
                    it.copy(isLoading = false, errorMessage = error.message.orEmpty())
                }
            }
        }
    }

    /**
     * 当搜索输入变化时重算 [SearchAllMembersUiState.filteredMembers]。
     */
    fun updateQuery(query: String) {
        // Before loading finishes, members is empty, so filteredMembers stays empty until the load
        // result arrives.
        _uiState.update { state ->
            state.copy(
                query = query,
                filteredMembers = state.members.filterSearchMembers(query),
            )
        }
    }
}
