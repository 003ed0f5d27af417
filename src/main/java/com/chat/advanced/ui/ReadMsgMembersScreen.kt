/*
 * Renders a paged list of the members who have read a message, using a ReadMsgMembersUiState from
 * the caller and sending user actions back through callbacks. Inside a pull-to-refresh container,
 * it shows one of four things, in this order of priority: a full-page spinner, an error text, an
 * empty text, or the member list. Scrolling near the end sets a derived flag that calls
 * onLoadMore, and a footer spinner shows while state.isLoadingMore is set. Each row shows an
 * avatar and a name, and a tap passes that row's entity to onMemberClick.
 */
package com.chat.advanced.ui

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.advanced.R
import com.chat.advanced.entity.MsgReadDetailEntity
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKLoadingMore
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.pageTopBar

/**
 * Keeps no state except the scroll position; the caller owns paging and must set hasMore to false
 * to stop further load requests.
 */
@Composable
fun ReadMsgMembersScreen(
    state: ReadMsgMembersUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onMemberClick: (MsgReadDetailEntity) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    val members = state.items
    val hasMore = state.hasMore
    // Request the next page once the last visible item is within two of the end of the list.
    val shouldLoadMore by remember(members, hasMore) {
        // derivedStateOf only tracks snapshot state read inside it, so members and hasMore are
        // remember keys instead. Without those keys the lambda would keep the first list it saw.
        derivedStateOf {
            // With nothing laid out, lastVisible is -1. For example, with 20 members the threshold
            // is 19 - 2 = 17, so the flag turns true once index 17 is visible. With 2 members the
            // threshold is -1, so it is true even before layout.
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            members.isNotEmpty() && hasMore && lastVisible >= members.lastIndex - 2
        }
    }

    // Keyed on the boolean and the member list, so onLoadMore runs when the value flips to true,
    // and again when a new page arrives while the end is still in view and the value stays true.
    LaunchedEffect(shouldLoadMore, members) {
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the top bar gets status-bar padding; the outer column covers the horizontal and
        // bottom insets, so each edge is padded once.
        Column(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = stringResource(id = R.string.msg_read_status),
                backTitle = stringResource(id = R.string.chat_bg_list_back),
                back = onBack,
                backgroundColor = MaterialTheme.colorScheme.surface,
            )
        }

        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Initial loading wins over every other case. An error replaces the content only while
            // the list is empty, so when a later page fails, the rows already loaded stay visible.
            when {
                state.isInitialLoading -> {
                    WKPageLoading(modifier = Modifier.testTag("read_members_loading"))
                }

                state.errorMessage != null && members.isEmpty() -> {
                    WKEmptyState(
                        text = state.errorMessage,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 30.dp)
                            .testTag("read_members_error"),
                        verticalArrangement = Arrangement.Top,
                        icon = null,
                    )
                }

                // This branch is reached only when nothing is loading and there is no error; it
                // shows the base module's no-data text.
                members.isEmpty() -> {
                    WKEmptyState(
                        text = stringResource(id = com.chat.base.R.string.nodata),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 30.dp),
                        verticalArrangement = Arrangement.Top,
                        icon = null,
                    )
                }

                else -> {
                    // Only this branch attaches listState to a list. In the other branches no item
                    // is visible, so lastVisible stays -1.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                    ) {
                        // Keys built from uid keep rows and scroll position steady across
                        // refreshes. Two entries with the same uid, or two with a null uid,
                        // produce the same key, and LazyColumn rejects duplicate keys at runtime.
                        items(state.items, key = { "read_member_${it.uid}" }) { member ->
                            ReadMemberRow(
                                entity = member,
                                onClick = { onMemberClick(member) },
                            )
                        }
                        // The footer comes after the rows at index members.size, which is past the
                        // threshold, so it does not clear shouldLoadMore while visible.
                        if (state.isLoadingMore) {
                            item(key = "loading_more") {
                                WKLoadingMore()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReadMemberRow(
    entity: MsgReadDetailEntity,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null uid is passed on as an empty string.
        WKAvatar(
            channelId = entity.uid.orEmpty(),
            channelType = 1,
        )

        Spacer(modifier = Modifier.size(10.dp))

        Text(
            text = entity.name.orEmpty(),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }

    // The divider is emitted below the row rather than inside it, so it spans the item width from
    // a 76dp start inset.
    HorizontalDivider(
        modifier = Modifier.padding(start = 76.dp),
        color = MaterialTheme.colorScheme.outline,
    )
}

@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ReadMsgMembersPreview() {
    // The preview state has three members and hasMore set to true, so the threshold is index 0.
    // The load-more flag is true once the first row shows, and the empty onLoadMore ignores it.
    ChatBackgroundComposeTheme(false) {
        ReadMsgMembersScreen(
            state = ReadMsgMembersUiState(
                items = arrayListOf(
                    MsgReadDetailEntity(uid = "uid_1", name = "Alice Wang"),
                    MsgReadDetailEntity(uid = "uid_2", name = "Bob Chen"),
                    MsgReadDetailEntity(uid = "uid_3", name = "Charlie Liu"),
                ),
                hasMore = true,
            ),
            onBack = {},
            onRefresh = {},
            onLoadMore = {},
            onMemberClick = {},
        )
    }
}
