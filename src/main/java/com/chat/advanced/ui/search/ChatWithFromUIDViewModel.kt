/*
 * Loads, page by page, the messages one sender posted in a channel and turns them into preview
 * items for a list screen. initialize resolves the sender's display name and avatar key once and
 * then starts the first loadMore. Each page is read on the IO dispatcher, ordered from pageCursor,
 * mapped by buildMemberMessageUiItem and merged into uiState, with duplicates removed by
 * messageStableKey. The top-level helpers are pure apart from buildMemberMessageUiItem, which
 * checks local files, so they can be used on their own.
 */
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
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import java.io.File

/**
 * Keeps channelId, fromUid, pageCursor and loadedMessages as plain fields that are written only
 * from viewModelScope coroutines and initialize.
 */
internal class ChatWithFromUIDViewModel : ViewModel() {
    @JvmField
    var channelId: String = ""

    @JvmField
    var fromUid: String = ""

    /**
     * Holds the single UI state; every change goes through update so the copy is built from the
     * latest value.
     */
    private val _uiState = MutableStateFlow(ChatWithMemberUiState())
    val uiState: StateFlow<ChatWithMemberUiState> = _uiState.asStateFlow()

    /** 已加载的有效消息，避免从 UI 反解析消息 */
    private var loadedMessages: List<WKMsg> = emptyList()

    /**
     * Order sequence passed to the next query; 0 for the first page, then the orderSeq of the last
     * message received.
     */
    private var pageCursor: Long = 0L

    /**
     * Makes initialize run once, so the screen can call it again without resetting the paging.
     */
    private var initialized = false

    /**
     * Null arguments become empty strings, and loadMore refuses blank ids, so a missing argument
     * gives a title but no messages.
     */
    fun initialize(channelIdArg: String?, fromUidArg: String?) {
        if (initialized) return
        initialized = true
        channelId = channelIdArg.orEmpty()
        fromUid = fromUidArg.orEmpty()
        viewModelScope.launch {
            val (title, subtitle) = withContext(Dispatchers.IO) {
                val member = ChannelMembersDbManager.getInstance()
                    .getMember(channelId, 2.toByte(), fromUid)
                // The second value of the pair is the avatar cache key, stored as avatarKey
                // despite the local name subtitle.
                val channel = ChannelRepository.getChannel(fromUid, 1.toByte())
                // Member remark wins, then member name, then the remark on the sender's channel;
                // for example remark " " and name "Ann" gives "Ann".
                resolveMemberName(
                    preferredName = member?.memberRemark,
                    name = member?.memberName,
                    fallback = channel?.channelRemark,
                ) to (channel?.avatarCacheKey.orEmpty())
            }
            _uiState.update { it.copy(memberName = title, avatarKey = subtitle) }
            // Runs after the name lookup in the same coroutine, so the header is filled before the
            // first page starts.
            loadMore()
        }
    }

    fun loadMore() {
        // Also skips the call once a short page has set hasMore to false.
        if (!_uiState.value.hasMore || _uiState.value.isLoadingMore || channelId.isBlank() || fromUid.isBlank()) return
        viewModelScope.launch {
            // isLoadingMore turns true only when items already exist, so the first page shows as
            // the initial load rather than a footer spinner.
            _uiState.update { it.copy(isLoadingMore = it.items.isNotEmpty(), errorMessage = null) }
            // Captures the cursor before the IO switch so this request uses the value it started
            // with.
            val queryOrderSeq = pageCursor
            runCatching {
                withContext(Dispatchers.IO) {
                    val messages = WKIM.getInstance().msgManager
                        .getWithFromUID(channelId, 2.toByte(), fromUid, queryOrderSeq, PAGE_SIZE).orEmpty()
                    // Both lists are returned: raw messages drive the cursor and hasMore, while
                    // mapped items omit messages without content.
                    messages to messages.mapNotNull { message -> buildMemberMessageUiItem(message) }
                }
            }
                .onSuccess { (messages, newItems) ->
                    if (messages.isNotEmpty()) pageCursor = nextMemberMessageCursor(messages)
                    // Keeps the first copy of each message, so messages already loaded are not
                    // replaced.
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

/**
 * Returns null for a message without content, which mapNotNull then drops.
 */
suspend fun buildMemberMessageUiItem(msg: WKMsg): ChatWithMemberMessageUiItem? {
    val content = msg.baseContentMsgModel ?: return null
    val key = messageStableKey(msg)
    return when (content) {
        is WKNote2Content -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.NOTE,
            notePreviewSummary(content),
        )
        is WKImageContent -> {
            val localPath = content.localPath
            // A local image file that still exists is used directly and needs no network.
            if (localPath != null && File(localPath).exists()) {
                ChatWithMemberMessageUiItem(
                    key,
                    msg,
                    MemberMessagePreviewKind.IMAGE,
                    memberMessageDisplayContent(content),
                    content.localPath ?: "",
                )
            } else {
                val hash = content.hash
                // Without a hash the remote url is sized to the thumbnail width; with a hash the
                // helper picks the small size, local or remote.
                if (hash.isNullOrBlank()) {
                    ChatWithMemberMessageUiItem(
                        key,
                        msg,
                        MemberMessagePreviewKind.IMAGE,
                        memberMessageDisplayContent(content),
                        MediaUrlHelp.buildMediaUrl(
                            content.url,
                            MEMBER_MEDIA_THUMBNAIL_WIDTH,
                        ) ?: "",
                    )
                } else {
                    val thumbnailUrl = MediaUrlHelp.getMediaLocalPathOrUrl(
                        content,
                        PhotoSize.Size.Small,
                    ) ?: ""
                    ChatWithMemberMessageUiItem(
                        key,
                        msg,
                        MemberMessagePreviewKind.IMAGE,
                        memberMessageDisplayContent(content),
                        thumbnailUrl,
                    )
                }
            }
        }
        is WKVideoContent -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.VIDEO,
            memberMessageDisplayContent(content),
            MediaUrlHelp.getVideoPath(content) ?: "",
        )
        else -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.TEXT,
            memberMessageDisplayContent(content),
        )
    }
}

fun memberMessageDisplayContent(content: WKMessageContent): String {
    return content.displayContent ?: ""
}

// A full page of results means more messages may follow.
fun memberMessagesHasMore(loadedCount: Int): Boolean {
    // The 20 equals PAGE_SIZE: 20 loaded gives true, 19 gives false.
    return loadedCount >= 20
}

// Drops messages without content and keeps the first message for each stable key.
fun mergeMemberMessages(existing: List<WKMsg>, incoming: List<WKMsg>): List<WKMsg> {
    return (existing + incoming)
        .filter { it.baseContentMsgModel != null }
        .distinctBy { messageStableKey(it) }
}

fun messageStableKey(msg: WKMsg): String {
    // A blank client number is treated as missing, so the key falls back to the order sequence,
    // for example orderSeq 42 gives "order_42".
    val clientMsgNO = msg.clientMsgNO?.takeIf { it.isNotBlank() }
    if (clientMsgNO != null) return clientMsgNO
    return "order_" + msg.orderSeq
}

fun nextMemberMessageCursor(messages: List<WKMsg>): Long {
    // Empty input returns 0, but loadMore only calls this with a page that is not empty.
    return messages.lastOrNull()?.orderSeq ?: 0L
}

/**
 * Uses summary, then title, then the generic display text, skipping blank values.
 */
fun notePreviewSummary(content: WKNote2Content): String {
    val summary = content.summary.orEmpty()
    if (summary.isNotBlank()) return summary
    val title = content.title.orEmpty()
    if (title.isNotBlank()) return title
    return memberMessageDisplayContent(content)
}

// Prefers a non-blank preferred name, then a non-blank name, then the fallback.
fun resolveMemberName(name: String?, fallback: String?, preferredName: String?): String {
    val preferred = preferredName?.takeIf { it.isNotBlank() }
    if (preferred != null) return preferred
    val resolved = name?.takeIf { it.isNotBlank() }
    return resolved ?: fallback ?: ""
}

/**
 * Width handed to buildMediaUrl for images that have no hash.
 */
private const val MEMBER_MEDIA_THUMBNAIL_WIDTH = 24
