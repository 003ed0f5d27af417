/*
 * Loads, page by page, the members who have read a given message, and exposes them as a StateFlow
 * of ReadMsgMembersUiState plus a stream of error texts. initialize must run first: it looks up
 * the message locally on a background thread to get its channel ID and type, then loads the first
 * page. refresh and loadMore both go through request. request sets the loading flags, calls the
 * receipt endpoint, fills in names from locally stored channels and merges the page into the
 * items. Each request is stamped with a counter, so results that arrive after a newer request or
 * after clearing are thrown away.
 */
package com.chat.advanced.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.advanced.service.AdvancedService
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadMsgMembersViewModel : ViewModel() {
    private companion object {
        const val READ_STATUS = 1
    }

    private val _uiState = MutableStateFlow(ReadMsgMembersUiState())
    val uiState: StateFlow<ReadMsgMembersUiState> = _uiState.asStateFlow()

    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    /**
     * Makes later calls to initialize do nothing, so the message lookup and first load happen once
     * per ViewModel.
     */
    private var initialized = false
    private var messageId = ""
    private var channelId = ""
    private var channelType = 0.toByte()
    /**
     * The page the next loadMore asks for. It moves to page + 1 only after a successful response,
     * so a failed page is requested again.
     */
    private var nextPage = 1
    /**
     * Raised by every request and by onCleared. A coroutine compares its stamped value with this
     * before it changes state.
     */
    private var requestVersion = 0L

    fun initialize(messageId: String?) {
        if (initialized) return
        initialized = true
        this.messageId = messageId.orEmpty()
        viewModelScope.launch {
            // The result is null when the ID is blank or no stored message matches it. Both cases
            // end in the invalid_message state with hasMore false, so no loading follows.
            val msg = withContext(Dispatchers.Default) {
                val id = this@ReadMsgMembersViewModel.messageId.takeIf { it.isNotBlank() }
                id?.let { WKIM.getInstance().getMsgManager().getWithMessageID(it) }
            }
            if (msg == null) {
                _uiState.value = ReadMsgMembersUiState(
                    hasMore = false,
                    isInitialLoading = false,
                    errorMessage = "invalid_message"
                )
                return@launch
            }
            channelId = msg.channelID.orEmpty()
            channelType = msg.channelType
            refresh()
        }
    }

    override fun onCleared() {
        // Makes any response still in flight fail the version check.
        requestVersion += 1
        super.onCleared()
    }

    fun refresh() {
        // Skipped while any load runs, so refresh and loadMore never start a second request at the
        // same time.
        if (messageId.isBlank() || _uiState.value.isRefreshing || _uiState.value.isLoadingMore) return
        request(1, clearOnLoad = true)
    }

    fun loadMore() {
        val state = _uiState.value
        if (!state.hasMore || state.isRefreshing || state.isLoadingMore || messageId.isBlank()) return
        request(nextPage, clearOnLoad = false)
    }

    private fun request(page: Int, clearOnLoad: Boolean) {
        val version = ++requestVersion
        // The initial loader shows only for a refresh with no items yet. An existing list stays
        // visible while a refresh runs.
        _uiState.update { state ->
            state.copy(
                isRefreshing = clearOnLoad,
                isLoadingMore = !clearOnLoad,
                isInitialLoading = clearOnLoad && state.items.isEmpty(),
                errorMessage = null
            )
        }
        viewModelScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                val service = RetrofitUtils.createService(AdvancedService::class.java)
                service.receipt(
                    messageId,
                    1,
                    page,
                    20,
                    channelId,
                    channelType
                )
            }) {
                is ApiResult.Success -> {
                    // Results of a superseded request are dropped
                    if (version != requestVersion) return@launch
                    // Names are resolved off the main thread. Each item is changed in place: its
                    // name becomes the channel remark if that is not blank, otherwise the channel
                    // name. It is left unchanged when no channel is found.
                    val mapped = withContext(Dispatchers.Default) {
                        result.data.onEach { item ->
                            item.apply {
                                ChannelRepository.getChannel(uid, 1)?.let { channel ->
                                    item.name = channel.channelRemark.takeIf(String::isNotBlank) ?: channel.channelName
                                }
                            }
                        }
                    }
                    // Checked again because the name lookup suspends, and the ViewModel may be
                    // cleared in the meantime.
                    if (version != requestVersion) return@launch
                    _uiState.update { state ->
                        state.copy(
                            items = state.items.mergeReadMembers(
                                incoming = mapped,
                                currentUid = UserSpUtils.uid,
                                replaceExisting = clearOnLoad
                            ),
                            isRefreshing = false,
                            isLoadingMore = false,
                            hasMore = result.data.size.readMembersHasMore(),
                            isInitialLoading = false
                        )
                    }
                    nextPage = page + 1
                }

                is ApiResult.Error -> {
                    if (version != requestVersion) return@launch
                    val error = result.exception.message.orEmpty()
                    _uiState.update { state ->
                        state.copy(
                            isRefreshing = false,
                            isLoadingMore = false,
                            isInitialLoading = false,
                            errorMessage = error
                        )
                    }
                    // tryEmit never suspends. With no replay, an error emitted while nothing
                    // collects messages is lost, although errorMessage in the state still holds
                    // it.
                    if (error.isNotBlank()) _messages.tryEmit(error)
                }
            }
        }
    }
}
