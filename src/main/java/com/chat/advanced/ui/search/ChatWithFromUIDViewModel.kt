package com.chat.advanced.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.message.WKMsg
import com.lorvevan.wukongim.WKIM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatWithFromUIDViewModel : ViewModel() {
    @JvmField
    var channelId: String = ""

    @JvmField
    var fromUid: String = ""

    private val _uiState = MutableStateFlow(ChatWithMemberUiState())
    val uiState: StateFlow<ChatWithMemberUiState> = _uiState.asStateFlow()

    /** 仅用于分页游标，避免从 UI 反解析消息 */
    private var loadedMessages: List<WKMsg> = emptyList()

    private var initialized = false

    fun initialize(channelIdArg: String?, fromUidArg: String?) {
        // Runs once per ViewModel, so later calls (for example after a configuration change) keep
        // the first ids and do not reload.
        if (initialized) return
        initialized = true
        channelId = channelIdArg.orEmpty()
        fromUid = fromUidArg.orEmpty()
        viewModelScope.launch {
            val (title, subtitle) = withContext(Dispatchers.IO) {
                val member = ChannelMembersDbManager.getInstance()
                    .getMember(channelId, 2.toByte(), fromUid)
                val channel = ChannelRepository.getChannel(fromUid, 1.toByte())
                resolveMemberName(
                    memberRemark = member?.memberRemark,
                    memberName = member?.memberName,
                    channelRemark = channel?.channelRemark,
                ) to (channel?.avatarCacheKey.orEmpty())
            }
            _uiState.update { it.copy(title = title, subtitle = subtitle) }
            // The first page is requested only after the title and subtitle are set.
            loadMore()
        }
    }

    fun loadMore() {
        // Skip when a page is in flight, when no more pages exist, or when either id is blank.
        if (!_uiState.value.hasMore || _uiState.value.isLoadingMore || channelId.isBlank() || fromUid.isBlank()) return
        viewModelScope.launch {
            // isLoadingMore is only set when items are already shown, so the first page is tracked
            // through isLoading instead.
            _uiState.update { it.copy(isLoadingMore = it.items.isNotEmpty(), errorMessage = null) }
            val queryOrderSeq = nextMemberMessageCursor(loadedMessages)
            runCatching {
                withContext(Dispatchers.IO) {
                    val messages = WKIM.getInstance().msgManager
                        .getWithFromUID(channelId, 2.toByte(), fromUid, queryOrderSeq, PAGE_SIZE).orEmpty()
                    // Raw messages are kept next to the UI items because mapNotNull may drop some,
                    // and the cursor must advance past every fetched message.
                    messages to messages.mapNotNull { message -> buildMemberMessageUiItem(message) }
                }
            }
                .onSuccess { (messages, newItems) ->
                    loadedMessages = mergeMemberMessages(loadedMessages, messages)
                    _uiState.update {
                        it.copy(
                            items = (it.items + newItems).distinctBy { item -> item.stableKey },
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = memberMessagesHasMore(messages.size),
                        )
                    }
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            errorMessage = throwable.message,
                        )
                    }
                }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
