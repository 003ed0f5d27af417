/*
 * Loads one chat's video messages page by page and publishes them, grouped by month, through a
 * StateFlow for the UI. initialize stores the channel once, decides off the main thread whether
 * the forward action is shown, then starts the first loadMore in the same coroutine. Each loadMore
 * asks for messages older than the last loaded orderSeq, maps video contents to items, merges them
 * with earlier items by client message number and regroups them. requestInFlight and the hasMore
 * flag together allow one page request at a time and stop paging after a short page.
 */
package com.chat.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.msgitem.GroupMessageLongPressPolicy
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKTimeUtils
import com.chat.compose.components.groupIntoSections
import com.chat.compose.components.mergeDistinctBy
import com.chat.file.formatDuration
import com.lorvevan.wukongim.WKIM

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Rows asked for per page of chat video history. */
private const val VIDEO_HISTORY_PAGE_SIZE = 120

/** Content types listed in the chat's video history: video messages (5). */
internal fun chatHistoryVideoContentTypes(): List<Int> = listOf(5)

/** A full page means older videos may remain. */
internal fun hasMoreAfterPage(pageSize: Int): Boolean = pageSize >= VIDEO_HISTORY_PAGE_SIZE

/** One key per message for the history grid: its client message number. */
internal fun stableKeyOf(msg: WKMsg): String = msg.clientMsgNO

class SearchChatVideoViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(SearchChatVideoUiState())
    val uiState: StateFlow<SearchChatVideoUiState> = _uiState.asStateFlow()

    /**
     * Set only by the first initialize call; a null channel id is stored as an empty string.
     */
    private var channelId: String = ""
    private var channelType: Byte = 1
    private var items: List<VideoHistoryUiItem> = emptyList()
    private var initialized = false

    /**
     * Paging cursor: the orderSeq of the last row in the most recent non-empty page, 0 before any
     * page is loaded.
     */
    private var oldestOrderSeq = 0L
    /**
     * Set before each page request and cleared on success, failure and cancellation; if any path
     * missed it, loadMore would return early from then on.
     */
    private var requestInFlight = false

    fun initialize(channelId: String?, channelType: Byte) {
        // Later calls are ignored, so the channel and paging position from the first call stay
        // fixed.
        if (initialized) return
        initialized = true
        this.channelId = channelId.orEmpty()
        this.channelType = channelType

        viewModelScope.launch {
            val showForward = withContext(Dispatchers.Default) {
                !shouldHideForwardAction()
            }
            _uiState.update { it.copy(showForward = showForward) }
            loadMore()
        }
    }

    fun loadMore() {
        if (!_uiState.value.hasMore || requestInFlight) return
        requestInFlight = true

        viewModelScope.launch {
            // isLoadingMore is true only when items already exist, so the first request leaves it
            // false; any earlier error is cleared.
            _uiState.update { it.copy(isLoadingMore = items.isNotEmpty(), errorMessage = null) }
            val (page, mapped) = try {
                withContext(Dispatchers.Default) {
                    // Pages of 120 video messages, older than the last loaded one
                    val page = WKIM.getInstance().msgManager.searchMsgWithChannelAndContentTypes(
                        this@SearchChatVideoViewModel.channelId,
                        this@SearchChatVideoViewModel.channelType,
                        oldestOrderSeq,
                        VIDEO_HISTORY_PAGE_SIZE,
                        chatHistoryVideoContentTypes()
                    ).orEmpty()
                    val mapped = page.mapNotNull(::toVideoHistoryItem)
                    page to mapped
                }
            } catch (ce: CancellationException) {
                requestInFlight = false
                throw ce
            } catch (t: Throwable) {
                requestInFlight = false
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        errorMessage = t.message
                    )
                }
                return@launch
            }
            // The cursor moves by the raw page, not the mapped list, so rows dropped by
            // toVideoHistoryItem are still stepped past; an empty page leaves it as is.
            if (page.isNotEmpty()) {
                oldestOrderSeq = page.last().orderSeq
            }
            // Rows already present, matched by stableKey, are not added twice.
            items = items.mergeDistinctBy(mapped, VideoHistoryUiItem::stableKey)
            requestInFlight = false
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isLoadingMore = false,
                    hasMore = hasMoreAfterPage(page.size),
                    sections = items.groupIntoSections(VideoHistoryUiItem::month)
                )
            }
        }
    }

    /**
     * Reads local channel and member records; initialize runs it on Dispatchers.Default.
     */
    fun shouldHideForwardAction(): Boolean {
        // Only a group channel is checked; any other type, or a channel not found, keeps forward
        // shown.
        if (channelType != WKChannelType.GROUP) return false
        val channel = ChannelRepository.getChannel(channelId, channelType) ?: return false
        val member = ChannelMembersDbManager.getInstance().getMember(
            channelId,
            channelType,
            UserSpUtils.getUid()
        )
        return GroupMessageLongPressPolicy.shouldBlock(channel, member)
    }

    fun toVideoHistoryItem(msgModel: WKMsg): VideoHistoryUiItem? {
        // Non-video content maps to null, and loadMore drops it through mapNotNull.
        val content = msgModel.baseContentMsgModel as? WKVideoContent ?: return null
        return VideoHistoryUiItem(
            stableKey = stableKeyOf(msgModel),
            month = WKTimeUtils.getInstance().time2YearMonth(msgModel.timestamp * 1000L),
            thumbnailUrl = MediaUrlHelp.getVideoPath(content) ?: "",
            videoUrl = MediaUrlHelp.getVideoUrl(content) ?: "",
            duration = formatDuration(content.second),
            orderSeq = msgModel.orderSeq,
            isExpired = msgModel.isLocalResourceExpired(),
            content = content
        )
    }
}
