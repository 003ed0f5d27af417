/*
 * Loads a channel's image messages page by page and publishes them, grouped by month, through a
 * StateFlow for a history screen. initialize stores the channel once, decides off the main thread
 * whether forwarding is offered, and then requests the first page. loadMore fetches the next page
 * using the last returned message's order sequence as the cursor. It maps the page to UI items,
 * merges them into the accumulated list by stable key and rebuilds the sections. hasMore and
 * requestInFlight gate loadMore so that only one page request runs at a time.
 */
package com.chat.advanced.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.msgitem.GroupMessageLongPressPolicy
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKTimeUtils
import com.chat.compose.components.groupIntoSections
import com.chat.compose.components.mergeDistinctBy
import com.lorvevan.wukongim.WKIM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ImageMessageHistoryViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ImageMessageHistoryUiState())
    val uiState: StateFlow<ImageMessageHistoryUiState> = _uiState.asStateFlow()

    private var channelId = ""
    private var channelType: Byte = CHANNEL_TYPE_PERSONAL
    /**
     * Paging cursor passed to the search. It only changes after a non-empty page, when it takes
     * that page's last orderSeq.
     */
    private var oldestOrderSeq = 0L
    private var initialized = false
    /**
     * Set synchronously before the coroutine launches and cleared in both the success and failure
     * paths, so quick repeated loadMore calls cannot start overlapping queries.
     */
    private var requestInFlight = false
    /**
     * Every item loaded across pages; sections are always regrouped from this full list, not from
     * the latest page alone.
     */
    private var items = emptyList<ImageHistoryUiItem>()

    // Only group chats may restrict forwarding, depending on the current user's membership.
    private fun shouldHideForwardAction(): Boolean {
        if (channelType != CHANNEL_TYPE_GROUP) return false
        val channel = ChannelRepository.getChannel(channelId, channelType) ?: return false
        val me = ChannelMembersDbManager.getInstance().getMember(channelId, channelType, UserSpUtils.getUid())
        return GroupMessageLongPressPolicy.shouldBlock(channel, me)
    }

    /**
     * Returns null for non-image content, so mapNotNull drops it. The thumbnail comes from the
     * local upload file if there is one, otherwise from a 200-sized URL for unencrypted media,
     * otherwise from the small-size local path or URL. previewUrl is always the remote URL.
     */
    private suspend fun WKMsg.toUiItem(): ImageHistoryUiItem? {
        val model = baseContentMsgModel as? WKImageContent ?: return null
        val previewPath = when {
            model.hasLocalUploadFile() -> model.localPath.orEmpty()
            !model.hasEncryptResource() -> MediaUrlHelp.buildMediaUrl(model.url, 200).orEmpty()
            else ->
                MediaUrlHelp.getMediaLocalPathOrUrl(model, PhotoSize.Size.Small).orEmpty()
        }
        return ImageHistoryUiItem(
            stableKey = ImageMessageHistoryViewModelKt.imageHistoryStableKey(this),
            month = WKTimeUtils.getInstance().time2YearMonth(timestamp * 1000L),
            thumbnailUrl = previewPath,
            previewUrl = MediaUrlHelp.getImageRemoteUrl(model).orEmpty(),
            orderSeq = orderSeq,
            isExpired = isLocalResourceExpired,
            content = model,
        )
    }

    /**
     * Runs only once per ViewModel; later calls are ignored even if they pass a different channel.
     * A null channelId is stored as an empty string.
     */
    fun initialize(channelId: String?, channelType: Byte) {
        if (initialized) return
        initialized = true
        this.channelId = channelId.orEmpty()
        this.channelType = channelType
        viewModelScope.launch {
            // The membership check reads channel and member records, so it runs on
            // Dispatchers.Default. The first page is requested only after showForward is set.
            val canForward = withContext(Dispatchers.Default) { !shouldHideForwardAction() }
            _uiState.update { it.copy(showForward = canForward) }
            loadMore()
        }
    }

    fun loadMore() {
        if (!_uiState.value.hasMore || requestInFlight) return
        requestInFlight = true
        viewModelScope.launch {
            // isLoadingMore is true only when items already exist, which separates paging from the
            // first load.
            _uiState.update { it.copy(isLoadingMore = items.isNotEmpty(), errorMessage = null) }
            runCatching {
                withContext(Dispatchers.Default) {
                    val rawMsgs = WKIM.getInstance().msgManager
                        .searchMsgWithChannelAndContentTypes(
                            channelId,
                            channelType,
                            oldestOrderSeq,
                            PAGE_SIZE,
                            ImageMessageHistoryViewModelKt.IMAGE_TYPES,
                        ).orEmpty()
                    val mappedItems = rawMsgs.mapNotNull { it.toUiItem() }
                    rawMsgs to mappedItems
                }
            }.onSuccess { (rawMsgs, mappedItems) ->
                if (rawMsgs.isNotEmpty()) {
                    // An empty page leaves the cursor unchanged.
                    oldestOrderSeq = rawMsgs.last().orderSeq
                }
                // Merging by stableKey keeps an item that appears in two pages from showing up
                // twice.
                this@ImageMessageHistoryViewModel.items = items.mergeDistinctBy(
                    mappedItems,
                    ImageHistoryUiItem::stableKey,
                )
                requestInFlight = false
                // hasMore is derived from the raw message count, not the mapped count, so pages
                // that contain non-image messages do not end paging early.
                _uiState.update {
                    it.copy(
                        sections = this@ImageMessageHistoryViewModel.items
                            .groupIntoSections { item -> item.month },
                        hasMore = ImageMessageHistoryViewModelKt.imageHistoryHasMore(rawMsgs.size),
                        isLoading = false,
                        isLoadingMore = false,
                    )
                }
            }.onFailure { error ->
                requestInFlight = false
                // requestInFlight is cleared first so a later call can retry. Cancellation is then
                // rethrown so that the coroutine cancels rather than showing an error.
                if (error is CancellationException) throw error
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        errorMessage = error.message,
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * Maximum number of messages requested per page.
         */
        const val PAGE_SIZE = 120
        const val CHANNEL_TYPE_PERSONAL: Byte = 1
        const val CHANNEL_TYPE_GROUP: Byte = 2
    }
}
