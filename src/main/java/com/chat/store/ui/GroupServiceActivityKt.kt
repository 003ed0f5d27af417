/*
 * Renders a searchable, paged, pull-to-refresh list of groups that the user picks for a store
 * group service, plus a dialog shown once the service succeeds. GroupServiceScreen draws
 * everything from a GroupSelectionState and reports each user action through callbacks, so the
 * caller owns loading, paging, refreshing and selection and must feed updated state back in. Each
 * group row is drawn by StoreGroupRow, which gives groups of type 1 a senior style whose name
 * color comes from app config or a theme color resource. GroupServiceSuccessDialog and
 * successTitleRes map a StoreGroupService to string resources through exhaustive when expressions.
 */
package com.chat.store.ui

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.api.entity.chanel.GroupInfo
import com.chat.base.global.WKConfig
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKLoadingAnimation
import com.chat.compose.components.WKRefreshLayout
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.searchField
import com.chat.store.domain.StoreGroupService
import com.chat.store.R
import com.chat.basekt.R as BaseR
import com.chat.base.R as BR

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Draws from state alone and changes nothing in it; onRefresh defaults to onRetry, so a caller
 * that passes no refresh handler gets retry behaviour from both the pull gesture and the
 * refresh-failure buttons.
 */
@Composable
fun GroupServiceScreen(
    state: GroupSelectionState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onSelect: (GroupInfo) -> Unit,
    pageTitle: String,
    onRefresh: () -> Unit = onRetry,
) {
    // One list state, kept across recompositions, is shared by the scroll-to-top effect and the
    // paging effect below.
    val listState = rememberLazyListState()

    // The effect restarts on each new query, including the first composition, and jumps to the
    // first row so new search results don't open at the old scroll offset.
    LaunchedEffect(state.query) {
        listState.scrollToItem(0)
    }

    // Requests the next page once the last visible row is near the end of the list.
    LaunchedEffect(
        listState,
        state.groups.size,
        state.hasMore,
        state.error,
        state.loadingMore,
        state.loading,
        state.refreshing,
        state.refreshFailed,
        state.selectingGroup,
    ) {
        // The effect restarts whenever one of its keys changes, which refreshes the state this
        // collector reads; the flow emits the last visible index, or -1 when nothing is laid out.
        // It also emits at once on start, so if the list still sits near the bottom after a page
        // arrives, the next page is requested right away. distinctUntilChanged stops repeat calls
        // while the same row stays last.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                val nearBottom = lastVisibleIndex >= state.groups.size - 3
                // Example: with 20 groups the threshold is 17, so seeing index 17 or later counts
                // as near the bottom. With no groups the threshold is -3 and even -1 passes, which
                // is why emptiness is checked separately. Any busy flag, a selection in progress
                // or an existing error blocks auto-loading, so after a failed page only the footer
                // button asks again.
                if (
                    nearBottom &&
                    state.groups.isNotEmpty() &&
                    state.hasMore &&
                    !state.loading &&
                    !state.loadingMore &&
                    !state.refreshing &&
                    !state.refreshFailed &&
                    state.selectingGroup == null &&
                    state.error == null
                ) {
                    onLoadMore()
                }
            }
    }

    // The top bar sits on the card color while the body uses the theme background.
    WKEdgeToEdgePage(
        topBackgroundColor = colorResource(BaseR.color.card),
        backgroundColor = MaterialTheme.colorScheme.background,
        topContent = { pageTopBar(pageTitle, stringResource(R.string.store_back), onBack) },
    ) {
        // Only the bottom safe-drawing inset is applied here, so the list and footer stay clear of
        // the navigation area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The field is controlled: it shows state.query, so typed text appears only after
                // the caller stores the value passed to onQueryChange.
                searchField(
                    query = state.query,
                    onQueryChange = onQueryChange,
                    placeholder = stringResource(R.string.store_group_search),
                    backgroundShape = RoundedCornerShape(20.dp),
                    ivSize = 36.dp,
                    ivPadding = 16.dp,
                    hintColor = colorResource(BR.color.color_b4b6bd),
                )
            }

            // selectionError is shown above the list and kept apart from error, which drives the
            // loading and empty states.
            state.selectionError?.let { message ->
                Text(
                    text = message,
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // Pull-to-refresh is disabled during the first load, while a group is being selected,
            // and once a selection exists; weight(1f) gives the list the height left under the
            // search field.
            WKRefreshLayout(
                isRefreshing = state.refreshing,
                onRefresh = onRefresh,
                enabled = !state.loading && state.selectingGroup == null && state.selection == null,
                modifier = Modifier.weight(1f),
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                ) {
                    // Only one of the two branches can emit: the loading branch shows a
                    // full-height spinner alone, and the empty branch shows the error text or the
                    // no-eligible-group message. With rows present neither branch matches and the
                    // block below renders them.
                    when {
                        state.loading -> {
                            item(key = "loading") {
                                WKLoadingAnimation(modifier = Modifier.fillParentMaxSize())
                            }
                        }

                        state.groups.isEmpty() -> {
                            item(key = "empty") {
                                WKEmptyState(
                                    text = state.error ?: stringResource(R.string.store_no_eligible_group),
                                    modifier = Modifier.fillParentMaxSize(),
                                ) {
                                    if (state.error != null) {
                                        // A failed refresh is retried through onRefresh, any other
                                        // error through onRetry.
                                        TextButton(onClick = if (state.refreshFailed) onRefresh else onRetry) {
                                            Text(stringResource(R.string.store_retry))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // This condition is the exact complement of the two branches above, so rows
                    // and the full-page placeholders never appear together.
                    if (!state.loading && state.groups.isNotEmpty()) {
                        // When a refresh fails but older rows exist, the rows stay and a tappable
                        // refresh-failed banner is placed above them.
                        if (state.refreshFailed) {
                            item(key = "refresh_error") {
                                TextButton(
                                    onClick = onRefresh,
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    Text(stringResource(R.string.store_refresh_failed))
                                }
                            }
                        }
                        // LazyColumn rejects duplicate keys, so each groupNo must be distinct and
                        // must not equal the fixed keys used by the other items; a null groupNo
                        // becomes the empty string.
                        items(
                            items = state.groups,
                            key = { group -> group.groupNo.orEmpty() },
                            contentType = { "group" },
                        ) { group ->
                            val rowEnabled = state.selectingGroup == null && !state.refreshing
                            StoreGroupRow(
                                info = group,
                                modifier = Modifier.clickable(enabled = rowEnabled) { onSelect(group) },
                            )
                            // selectingGroup holds the groupNo being applied, and the progress bar
                            // is drawn only under the matching row.
                            if (state.selectingGroup == group.groupNo) {
                                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                            }
                        }
                        // The footer is always present when rows are shown, and the first matching
                        // case wins: a spinner while a page loads, then Retry for a non-refresh
                        // error, then Load more if pages remain, otherwise an empty box.
                        item(key = "pagination") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(12.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                when {
                                    state.loadingMore -> WKLoadingAnimation()
                                    // Retry here calls onLoadMore, so an error shown with rows
                                    // present is treated as a failed page fetch.
                                    state.error != null && !state.refreshFailed -> TextButton(onClick = onLoadMore) {
                                        Text(stringResource(R.string.store_retry))
                                    }
                                    state.hasMore && !state.refreshFailed -> TextButton(
                                        onClick = onLoadMore,
                                        enabled = !state.refreshing,
                                    ) {
                                        Text(stringResource(R.string.store_load_more))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one group row; the caller's modifier carries the click handling and is applied before the
 * row's own size and padding.
 */
@Composable
fun StoreGroupRow(
    info: GroupInfo,
    modifier: Modifier = Modifier,
) {
    // groupType 1 turns on the senior style: a vip avatar, an accessibility label and a colored
    // name.
    val canUseSeniorStyle = info.groupType == 1
    // Dark mode is judged from the theme's background luminance, not the system setting, so it
    // follows whatever theme wraps the screen; a black background (0) counts as dark and a white
    // one (1) as light.
    val isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // Any null along this chain leaves the configured color null, so the resource color is used.
    val exclusiveProps = WKConfig.getInstance()?.appConfig?.exclusive_props
    val configuredSeniorNameColor = if (isDarkTheme) {
        exclusiveProps?.pro_group_black_name_color
    } else {
        exclusiveProps?.pro_group_name_color
    }
    val defaultSeniorNameColor = colorResource(if (isDarkTheme) BaseR.color.senior_black_group else BaseR.color.senior_group)
    // Keyed on both colors, so the string is parsed again only when the config value or theme
    // changes. parseColor throws on a malformed or unsupported string, runCatching turns that into
    // null, and the default resource color is used.
    val seniorNameColor = remember(configuredSeniorNameColor, defaultSeniorNameColor) {
        configuredSeniorNameColor?.let { color ->
            runCatching { Color(AndroidColor.parseColor(color)) }.getOrNull()
        } ?: defaultSeniorNameColor
    }
    // The label is read here because stringResource is composable and the semantics block below is
    // not.
    val advancedGroupLabel = stringResource(R.string.store_advanced_group)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WKAvatar(
            channelId = info.groupNo.orEmpty(),
            // group channel
            channelType = 2,
            modifier = if (canUseSeniorStyle) {
                // Only senior groups get this content description, so screen readers announce the
                // advanced-group label for them.
                Modifier.semantics {
                    contentDescription = advancedGroupLabel
                }
            } else {
                Modifier
            },
            avatarKey = info.updatedAt,
            size = 40.dp,
            vip = canUseSeniorStyle,
        )

        Row(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A non-blank remark wins over the name, then the empty string; with fill set to false
            // a short name takes only its own width, while a long one is cut to one line with an
            // ellipsis.
            Text(
                text = info.remark?.takeIf { it.isNotBlank() } ?: info.name ?: "",
                modifier = Modifier.weight(1f, fill = false),
                color = if (canUseSeniorStyle) seniorNameColor else MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun GroupServiceSuccessDialog(
    service: StoreGroupService,
    info: GroupInfo?,
    onDismiss: () -> Unit,
) {
    // Both the confirm button and an outside tap or back press call onDismiss, so the caller
    // closes the dialog the same way in every case.
    androidx.compose.ui.window.Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(8.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(successMessageRes(service)),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
                // Without group info the dialog shows only the message and the button.
                info?.let { group ->
                    WKAvatar(
                        channelId = group.groupNo.orEmpty(),
                        // group channel
                        channelType = 2,
                        avatarKey = group.updatedAt,
                        size = 56.dp,
                    )
                    // Same remark-over-name rule as StoreGroupRow, but up to three lines are
                    // allowed here.
                    Text(
                        group.remark?.takeIf { it.isNotBlank() } ?: group.name.orEmpty(),
                        textAlign = TextAlign.Center,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The button state is fixed at Idle, since confirming only dismisses the dialog.
                WKSubmitButton(
                    text = stringResource(R.string.store_confirm),
                    state = WKSubmitButtonState.Idle,
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Both mappers are when expressions with no else branch, so adding a StoreGroupService constant
 * stops compilation until it is mapped in each.
 */
fun successTitleRes(service: StoreGroupService): Int =
    when (service) {
        StoreGroupService.UPGRADE -> R.string.store_group_upgrade_title
        StoreGroupService.SUBSCRIPTION -> R.string.store_group_subscription_title
        StoreGroupService.MEMBER_CAPACITY -> R.string.store_group_members_title
        StoreGroupService.GROUP_CAPACITY -> R.string.store_group_count_title
    }

/**
 * Private, so the dialog is its only caller in this file.
 */
private fun successMessageRes(service: StoreGroupService): Int =
    when (service) {
        StoreGroupService.UPGRADE -> R.string.store_group_upgrade_success
        StoreGroupService.SUBSCRIPTION -> R.string.store_group_subscription_success
        StoreGroupService.MEMBER_CAPACITY -> R.string.store_group_members_success
        StoreGroupService.GROUP_CAPACITY -> R.string.store_group_count_success
    }

/**
 * The sample group has type 1 and a remark, so the row shows the remark in the senior color;
 * hasMore is false and nothing is loading, so the footer stays empty, and every other GroupInfo
 * field is passed as null.
 */
@Preview(showBackground = true)
@Composable
private fun GroupServicePreview() {
    WKComposeTheme(darkTheme = false) {
        GroupServiceScreen(
            state = GroupSelectionState(
                groups = listOf(
                    GroupInfo(
                        groupNo = "g1",
                        name = "Group name",
                        groupType = 1,
                        remark = "Remark",
                        allowViewHistoryMsg = null, avatar = null, category = null, chatPwdOn = null, createdAt = null,
                        flame = null, flameSecond = null, forbidMemberSendTempMsg = null, forbidden = null,
                        forbiddenAddFriend = null, forbiddenExpirTime = null, invite = null, historyExit = null,
                        joinGroupRemind = null, memberCount = null, memberLimit = null, mute = null, muteExpire = null,
                        msg = null, notice = null, onlineCount = null, quit = null, receipt = null, revokeRemind = null,
                        role = null, save = null, screenCapture = null, screenshot = null, showNick = null, status = null,
                        subscribeExpire = null, top = null, updatedAt = null, version = null, pro_expired = null,
                        upgrade_revert = null,
                    ),
                ),
                hasMore = false,
                loading = false,
                loadingMore = false,
            ),
            onBack = {},
            onQueryChange = {},
            onRetry = {},
            onLoadMore = {},
            onSelect = {},
            pageTitle = stringResource(R.string.store_group_upgrade_title),
            onRefresh = {},
        )
    }
}
