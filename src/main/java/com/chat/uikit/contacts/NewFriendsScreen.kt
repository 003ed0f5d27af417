/*
 * Renders the friend-request list from a NewFriendsUiState and reports each user action through
 * callbacks; the search text is its only local state. The text is kept with rememberSaveable and
 * also sent to onSearchChanged, while the filtering itself happens here on state.items.
 * groupByTimeBucket splits the filtered items into dated sections against today's date. Each
 * section is drawn as a header followed by rows from newFriendRowEntry. Paging is driven from
 * inside the list: a trailing loading item calls onLoadMore when it is composed.
 */
package com.chat.uikit.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.WKPageTopBar
import com.chat.uikit.R
import java.time.LocalDate

/**
 * 新朋友
 * Friend requests grouped by age (today, yesterday, the day before, older). The search box
 * filters by name or remark. Pending incoming requests offer refuse and agree; a row is disabled
 * while its record is pending. Reaching the end asks for the next page while more remain.
 */
@Composable
fun NewFriendsScreen(
    state: NewFriendsUiState,
    onBack: () -> Unit,
    onAddFriend: () -> Unit,
    onScan: () -> Unit,
    onRefresh: () -> Unit,
    onSearchChanged: (String) -> Unit,
    onItemClick: (NewFriendItem) -> Unit,
    onItemAgree: (NewFriendItem) -> Unit,
    onItemRefuse: (NewFriendItem) -> Unit,
    modifier: Modifier = Modifier,
    onLoadMore: () -> Unit = {},
) {
    // rememberSaveable keeps the query across configuration changes, so the filter and the paging
    // switch below survive a rotation.
    var query by rememberSaveable { mutableStateOf("") }
    // Filtering is a trimmed, case-insensitive substring match on name or remark. For example, the
    // query " ann " keeps a row named "Joanna" or one whose remark is "Anna". A blank query,
    // including one of only spaces, shows every item.
    val visibleItems = if (query.isBlank()) {
        state.items
    } else {
        state.items.filter { it.name.contains(query.trim(), true) || it.remark.contains(query.trim(), true) }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        WKPageTopBar(
            title = stringResource(R.string.new_friends),
            backContentDescription = stringResource(R.string.new_friends),
            onBackClick = onBack,
            actions = {
                IconButton(onClick = onAddFriend, content = ComposableSingletonsNewFriendsScreen.addFriendsIcon)
            },
        )
        // Each keystroke updates the local query and is also passed to onSearchChanged. The list
        // shown here is filtered from the local query alone, whatever the callback does.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                onSearchChanged(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = { Text(stringResource(R.string.new_friends_search_hint)) },
            singleLine = true,
        )
        // Branch order matters. The full-page loader shows only while refreshing before anything
        // has loaded, so a later refresh keeps the current list on screen. An empty filtered
        // result shows the empty state even when more pages remain.
        when {
            state.isRefreshing && !state.hasLoaded -> WKPageLoading(modifier = Modifier.weight(1f))
            visibleItems.isEmpty() -> WKEmptyState(
                title = stringResource(R.string.new_friends_empty),
                modifier = Modifier.weight(1f),
            )
            else -> LazyColumn(modifier = Modifier.weight(1f)) {
                // Sections are rebuilt on every recomposition using LocalDate.now(), so a row
                // moves from today to yesterday once the date changes and the screen recomposes.
                NewFriendsViewModelKt.groupByTimeBucket(visibleItems, LocalDate.now())
                    .forEach { section ->
                        val bucket = section.bucket
                        // Header keys use the bucket name and row keys use item.id. LazyColumn
                        // rejects duplicate keys, so ids must be unique across the whole list, not
                        // just within a section.
                        item(key = "bucket_${bucket.name}") { NewFriendSectionHeader(bucket) }
                        items(section.items, key = { it.id }) { item ->
                            newFriendRowEntry(
                                item = item,
                                isSelected = item.id in state.pendingRecordIds,
                                showDivider = item.id != section.items.last().id,
                                onOpenUser = { onItemClick(item) },
                                onDeleteRequest = { onItemRefuse(item) },
                                onAgree = { onItemAgree(item) },
                                onRefuse = { onItemRefuse(item) },
                            )
                        }
                    }
                // The loader item, and with it paging, is left out while a query is active, so
                // filtering a partial list never pulls more pages. It also disappears once hasMore
                // is false.
                if (state.hasMore && query.isBlank()) {
                    item(key = "loading_more") {
                        ComposableSingletonsNewFriendsScreen.loadingItem(this)
                        // Keyed on the item count, the effect runs when the loader first enters
                        // composition. It runs again each time a page grows the list while the
                        // loader stays visible, asking for the following page.
                        LaunchedEffect(state.items.size) { onLoadMore() }
                    }
                }
                item(key = "bottom_space", content = ComposableSingletonsNewFriendsScreen.spacerItem)
            }
        }
    }
}

@Composable
private fun NewFriendSectionHeader(bucket: NewFriendTimeBucket) {
    // The when is used as a value, so it must cover every NewFriendTimeBucket constant; a new
    // bucket will not compile until it gets a label here.
    val label = when (bucket) {
        NewFriendTimeBucket.TODAY -> R.string.new_friends_today
        NewFriendTimeBucket.YESTERDAY -> R.string.new_friends_yesterday
        NewFriendTimeBucket.DAY_BEFORE_YESTERDAY -> R.string.new_friends_day_before_yesterday
        NewFriendTimeBucket.THREE_DAYS_AGO -> R.string.new_friends_three_days_ago
    }
    Text(
        text = stringResource(label),
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 6.dp),
        color = colorResource(R.color.color999),
        fontSize = 13.sp,
    )
}

/**
 * One request row: name and remark, then the action or status for the request. isSelected marks
 * a record whose request is still running, which disables its buttons.
 */
@Composable
internal fun newFriendRowEntry(
    item: NewFriendItem,
    isSelected: Boolean,
    showDivider: Boolean,
    onOpenUser: () -> Unit,
    onDeleteRequest: () -> Unit,
    onAgree: () -> Unit,
    onRefuse: () -> Unit,
) {
    // The whole row opens the user on click, even while its buttons are disabled for a pending
    // record.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.layoutColor))
            .clickable(onClick = onOpenUser),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the texts only the space left after the trailing buttons or status,
            // so long names are ellipsized rather than pushing the buttons off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Text(
                    text = item.name,
                    color = colorResource(R.color.colorDark),
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // An empty remark adds no second line, so such rows are a single line tall.
                if (item.remark.isNotEmpty()) {
                    Text(
                        text = item.remark,
                        color = colorResource(R.color.color999),
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // The first matching branch wins, and only a pending incoming request gets buttons.
            // Otherwise status 1 shows added, even for an outgoing request; next an outgoing
            // request shows waiting. Anything left, such as a non-pending incoming request with
            // another status, shows expired.
            when {
                item.isPending && item.applyDirection == FriendApplyDirection.INCOMING -> {
                    // Both buttons are disabled while the record's id is in pendingRecordIds,
                    // which blocks a second agree or refuse until the first request finishes.
                    OutlinedButton(onClick = onRefuse, enabled = !isSelected, content = ComposableSingletonsNewFriendsScreen.refuseButtonText)
                    Spacer(Modifier.width(8.dp))
                    Button(onClick = onAgree, enabled = !isSelected, content = ComposableSingletonsNewFriendsScreen.agreeButtonText)
                }
                item.status == 1 -> StatusText(R.string.new_friends_added)
                item.applyDirection == FriendApplyDirection.OUTGOING -> StatusText(R.string.new_friends_waiting)
                else -> StatusText(R.string.new_friends_expired)
            }
        }
        // showDivider is false for the last row of each section, so no divider sits directly above
        // the next header.
        if (showDivider) {
            HorizontalDivider(modifier = Modifier.padding(start = 16.dp))
        }
    }
}

@Composable
private fun StatusText(res: Int) {
    Text(text = stringResource(res), color = colorResource(R.color.color999), fontSize = 14.sp)
}
