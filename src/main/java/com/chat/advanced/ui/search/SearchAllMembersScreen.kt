/*
 * Renders a group member search page: a top bar, a search field, and a body chosen from the
 * supplied SearchAllMembersUiState. SearchAllMembersScreen holds no state of its own. The caller
 * owns the query, loading flag, error and filtered list, and must turn each onQueryChange into a
 * new state before the field text changes. Each member becomes a SearchMemberItem cell in a
 * five-column grid, and taps go out through onMemberClick. A cell shows a placeholder image for
 * unavailable members, or an avatar with a MemberRoleBadge overlay. Test tags on the field and on
 * each cell let UI tests find them.
 */
package com.chat.advanced.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.advanced.R
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.WKSearchField

const val SEARCH_ALL_MEMBERS_FIELD_TAG = "search_all_members_field"
/**
 * Cell tags are this prefix plus the member uid, so a tag is unique only as long as uids are
 * unique.
 */
const val SEARCH_ALL_MEMBERS_ITEM_TAG_PREFIX = "search_all_members_item_"
const val SEARCH_MEMBER_AVATAR_REQUEST_SIZE_PX = 128

/**
 * Both previews render the same sample content, and isDark follows isSystemInDarkTheme, which the
 * Dark variant switches on through the night uiMode.
 */
@Preview(showBackground = true, name = "Light")
@Preview(showBackground = true, name = "Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SearchAllMembersPreview() {
    ChatBackgroundComposeTheme(isDark = isSystemInDarkTheme()) {
        SearchAllMembersScreenPreview()
    }
}

/**
 * Every input arrives in state and every user action leaves through a callback, so the view
 * changes only when the caller recomposes it with a new state.
 */
@Composable
fun SearchAllMembersScreen(
    state: SearchAllMembersUiState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onMemberClick: (SearchMemberUiItem) -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    // The bottom safe-drawing inset is read as a Dp instead of padding the root, so it can be
    // added to the grid's content padding. Items then scroll under the system bar while the last
    // row still clears it; with a 24dp inset the bottom padding is 40dp.
    val bottomInset = WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)
        .asPaddingValues()
        .calculateBottomPadding()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top inset padding sits inside the surface background, so the surface color also
        // fills the area behind the top inset above the bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorScheme.surface)
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top)),
        ) {
            pageTopBar(
                title = stringResource(R.string.search_with_member),
                backText = stringResource(R.string.chat_bg_list_back),
                onBack = onBack,
                containerColor = colorScheme.surface,
            )
        }
        WKSearchField(
            value = state.query,
            onValueChange = onQueryChange,
            placeholder = stringResource(com.chat.base.R.string.str_search),
            modifier = Modifier
                .padding(top = 15.dp, start = 15.dp, end = 15.dp, bottom = 10.dp)
                .testTag(SEARCH_ALL_MEMBERS_FIELD_TAG),
        )
        // Branches are checked in order, so loading wins over an error and an error wins over an
        // empty list. A non-null errorMessage while isLoading is true still shows only the loading
        // view.
        when {
            state.isLoading -> WKPageLoading()
            state.errorMessage != null -> WKEmptyState(
                message = state.errorMessage,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 30.dp),
                verticalArrangement = Arrangement.Top,
                icon = null,
            )
            // Reached only when not loading and with no error, for example a query that matches
            // nobody, and shows the generic no data text.
            state.filteredMembers.isEmpty() -> WKEmptyState(
                message = stringResource(com.chat.base.R.string.nodata),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 30.dp),
                verticalArrangement = Arrangement.Top,
                icon = null,
            )
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 15.dp,
                    top = 10.dp,
                    end = 15.dp,
                    bottom = bottomInset + 16.dp,
                ),
            ) {
                // Keying on stableKey keeps each cell's state tied to its member when filtering
                // removes or reorders items. Lazy layouts throw on duplicate keys, so stableKey
                // must be unique within filteredMembers. One content type lets every cell reuse
                // another's composition.
                items(
                    items = state.filteredMembers,
                    key = { member -> member.stableKey },
                    contentType = { "group_member" },
                ) { member ->
                    SearchMemberItem(
                        item = member,
                        onClick = { onMemberClick(member) },
                    )
                }
            }
        }
    }
}

/**
 * Each cell has a fixed 82dp height, so rows line up whatever the name, and the whole column is
 * the click target.
 */
@Composable
private fun SearchMemberItem(
    item: SearchMemberUiItem,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp)
            .testTag(SEARCH_ALL_MEMBERS_ITEM_TAG_PREFIX + item.uid)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Unavailable members get the banned icon at the avatar's 50dp size and no role badge.
            // The name serves as the content description so the cell stays labelled.
            if (item.isUnavailable) {
                Image(
                    painter = painterResource(com.chat.base.R.mipmap.icon_banned),
                    contentDescription = item.name,
                    modifier = Modifier.size(50.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                WKAvatar(
                    channelId = item.uid,
                    channelType = 1,
                    avatarKey = item.avatarCacheKey,
                    size = 50.dp,
                )
                // The badge is drawn after the avatar in the same Box, so it sits on top, anchored
                // at the bottom center.
                MemberRoleBadge(
                    role = item.role,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        }
        // Names are cut to one ellipsized line so long ones cannot overflow the fixed cell height.
        Text(
            text = item.name,
            modifier = Modifier.padding(top = 3.dp),
            color = colorResource(com.chat.base.R.color.color999),
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun MemberRoleBadge(
    role: Int,
    modifier: Modifier = Modifier,
) {
    // Only owners (1) and managers (2) get a badge.
    val label = when (role) {
        // The early return inside a composable emits nothing, so roles other than 1 and 2 produce
        // no Surface at all.
        1 -> stringResource(R.string.group_owner)
        2 -> stringResource(R.string.group_manager)
        else -> return
    }
    val textColor = when (role) {
        // The owner label uses a fixed color resource, while the manager label takes the theme
        // primary, so only the manager badge follows the theme.
        1 -> colorResource(R.color.colorFFC107)
        else -> MaterialTheme.colorScheme.primary
    }
    // A nearly opaque surface behind the 8sp label keeps it readable over the avatar image.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(3.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 2.dp),
            color = textColor,
            fontSize = 8.sp,
            lineHeight = 10.sp,
        )
    }
}
