/*
 * Shows the list of messages one chat member has sent, with a top bar, states for loading, error
 * and empty, and paging as the user scrolls. The caller owns all data through
 * ChatWithMemberUiState and callbacks, so this code only reads state and reports events.
 * ChatWithFromUIDScreen picks which state to show and hands each loaded item to
 * ChatMemberMessageRow. That row takes its type label from memberMessageTypeLabel and picks its
 * preview by the item's previewKind. When the list nears its end, onLoadMore fires, and the caller
 * must then update items, hasMore and isLoadingMore.
 */
package com.chat.advanced.ui.search

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.advanced.R
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.base.util.WKTimeUtils
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.getAvatarSize
import com.chat.compose.components.mediaThumbnail
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.searchResultRow

/**
 * Holds no data state of its own. Only scroll position lives here, and every other value comes
 * from state, so the same state always draws the same screen.
 */
@Composable
fun ChatWithFromUIDScreen(
    state: ChatWithMemberUiState,
    onBack: () -> Unit,
    onLoadMore: () -> Unit,
    onMessageClick: (WKMsg) -> Unit,
) {
    // A single list state is read both by the end-of-list check and by the LazyColumn. The check
    // only works while the LazyColumn is on screen and fills layoutInfo.
    val listState = rememberLazyListState()
    val chatItems = state.items
    val hasMore = state.hasMore
    // The bottom safe-drawing inset is added to the list's content padding rather than to the
    // Column. Rows can then scroll behind the navigation bar, yet the last row can still scroll
    // fully clear of it.
    val bottomInsetPadding = WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)
        .asPaddingValues()
        .calculateBottomPadding()

    // True once the last visible row is within two items of the end of the loaded list.
    val reachedRemoteEnd by remember(chatItems, hasMore) {
        // The remember keys rebuild this derived state when a new page of items or a new hasMore
        // arrives. derivedStateOf recomposes only when the Boolean changes, not on every scroll
        // frame. Example: with 20 items, lastIndex is 19 and the threshold is 17, so a last
        // visible index of 17 gives true and 16 gives false. With no rows laid out, the index is
        // -1.
        derivedStateOf {
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo
                .lastOrNull()
                ?.index
                ?: -1
            hasMore && chatItems.isNotEmpty() && lastVisibleIndex >= chatItems.lastIndex - 2
        }
    }

    // Keyed on the Boolean, so onLoadMore runs once each time it turns true. If a load adds
    // nothing and the value stays true, no second call happens until it goes false and back.
    LaunchedEffect(reachedRemoteEnd) {
        if (reachedRemoteEnd) {
            onLoadMore()
        }
    }

    // Only horizontal insets are applied here. The top bar below takes the status bar inset
    // itself, and the list takes the bottom inset as content padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal),
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = stringResource(R.string.search_with_member),
                backContentDescription = stringResource(R.string.chat_bg_list_back),
                onBackClick = onBack,
                containerColor = MaterialTheme.colorScheme.surface,
            )
        }
        when {
            // Branch order matters: a full load hides even existing items. An error only replaces
            // the list when nothing is loaded, so a failed page load leaves the loaded rows
            // visible.
            state.isLoading -> WKPageLoading()

            state.errorMessage != null && chatItems.isEmpty() -> WKEmptyState(
                text = state.errorMessage,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 30.dp)
                    .testTag("member_messages_error"),
                verticalArrangement = Arrangement.Top,
                icon = null,
            )

            // Reached when loading has finished with no items and no error message.
            chatItems.isEmpty() -> WKEmptyState(
                text = stringResource(R.string.no_message),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 30.dp),
                verticalArrangement = Arrangement.Top,
                icon = null,
            )

            else -> LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = bottomInsetPadding + 8.dp),
            ) {
                // stableKey keeps each row's identity when pages are appended. contentType groups
                // rows by previewKind, so Compose reuses a row only for another of the same kind.
                items(
                    count = chatItems.size,
                    key = { index -> chatItems[index].stableKey },
                    contentType = { index -> "member_message_${chatItems[index].previewKind.name}" },
                ) { index ->
                    val item = chatItems[index]
                    // Every row shows the same name and avatar key, since all listed messages come
                    // from one member.
                    val memberName = state.memberName
                    val avatarKey = state.avatarKey
                    // Remembering the click lambda on item and onMessageClick hands the row the
                    // same instance across recompositions, which lets it skip redrawing.
                    val onClick = remember(item, onMessageClick) {
                        { onMessageClick(item.message) }
                    }

                    ChatMemberMessageRow(
                        memberName = memberName,
                        avatarKey = avatarKey,
                        item = item,
                        onClick = onClick,
                    )
                }
                // The footer goes after the last message and has a fixed key, so it never clashes
                // with a message key.
                if (state.isLoadingMore) {
                    item(key = "member_messages_loading_more") {
                        ChatWithFromUIDPageStatesItem()
                    }
                }
            }
        }
    }
}

/**
 * Builds one result row: the member name as title, a formatted time, a type label, the avatar, and
 * a preview chosen by previewKind.
 */
@Composable
private fun ChatMemberMessageRow(
    memberName: String,
    avatarKey: String,
    item: ChatWithMemberMessageUiItem,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val message = item.message
    // The timestamp is multiplied by 1000 from seconds to milliseconds, for example 1_742_000_000
    // becomes 1_742_000_000_000.
    val time: String = WKTimeUtils.getInstance()
        .getTimeString(message.timestamp * 1000L, context)
    searchResultRow(
        title = memberName,
        time = time,
        typeText = stringResource(memberMessageTypeLabel(item.previewKind)),
        onClick = onClick,
        modifier = Modifier.testTag("member_message_${item.stableKey}"),
        avatar = { modifier ->
            WKAvatar(
                channelId = message.fromUID.orEmpty(),
                channelType = 1,
                modifier = modifier,
                avatarKey = avatarKey,
                size = getAvatarSize(),
            )
        },
        previewContent = {
            when (item.previewKind) {
                // Image and video previews share mediaThumbnail with the same thumbnailUrl and
                // differ only in the isVideo flag.
                MemberMessagePreviewKind.IMAGE -> mediaThumbnail(
                    url = item.thumbnailUrl,
                    isVideo = false,
                    modifier = Modifier.testTag(
                        "member_message_thumbnail_${item.stableKey}",
                    ),
                )

                MemberMessagePreviewKind.VIDEO -> mediaThumbnail(
                    url = item.thumbnailUrl,
                    isVideo = true,
                    modifier = Modifier.testTag(
                        "member_message_thumbnail_${item.stableKey}",
                    ),
                )

                // TEXT and NOTE both show the single-line summary. weight(1f) lets the text take
                // the width left in the row and ellipsize there.
                MemberMessagePreviewKind.TEXT,
                MemberMessagePreviewKind.NOTE -> Text(
                    modifier = Modifier.weight(1f),
                    text = item.summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        },
    )
}

/**
 * This when has no else, so a new MemberMessagePreviewKind will not compile until it gets a label
 * here. The NOTE label comes from the base module's resources.
 */
private fun memberMessageTypeLabel(kind: MemberMessagePreviewKind): Int = when (kind) {
    MemberMessagePreviewKind.IMAGE -> R.string.record_search_image_type
    MemberMessagePreviewKind.VIDEO -> R.string.record_search_video_type
    MemberMessagePreviewKind.NOTE -> com.chat.base.R.string.note
    MemberMessagePreviewKind.TEXT -> R.string.record_search_message_type
}

/**
 * Draws the screen in both light and dark mode, and the theme follows the system setting.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ChatWithFromUIDPreview() {
    // An anonymous WKMessageContent supplies display text, so no real message parsing is needed.
    val previewMessage = WKMsg().apply {
        clientMsgNO = "preview_message"
        fromUID = "preview_user"
        timestamp = 1_742_000_000L
        baseContentMsgModel = object : WKMessageContent() {
            override fun getDisplayContent(): String = "明天下午三点开项目会议"
        }
    }
    // One NOTE item with hasMore false and isLoading false, so the list branch shows and no
    // load-more check can turn true.
    ChatBackgroundComposeTheme(isDark = isSystemInDarkTheme()) {
        ChatWithFromUIDScreen(
            state = ChatWithMemberUiState(
                memberName = "张三",
                items = listOf(
                    ChatWithMemberMessageUiItem(
                        stableKey = "preview_message",
                        message = previewMessage,
                        previewKind = MemberMessagePreviewKind.NOTE,
                        summary = "项目会议纪要",
                    ),
                ),
                hasMore = false,
                isLoading = false,
            ),
            onBack = {},
            onLoadMore = {},
            onMessageClick = {},
        )
    }
}
