/*
 * Previews the member search screen with three sample members and no-op callbacks for back, query
 * change and member clicks. The screen is rendered inside ChatBackgroundComposeTheme.
 */
package com.chat.advanced.ui.search

import com.chat.advanced.ui.ChatBackgroundComposeTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The three rows cover role 1, 2 and 0, and the last one has isUnavailable true. Each row has a
 * distinct stableKey and uid.
 */
@Preview(showBackground = true)
@Composable
internal fun SearchAllMembersScreenPreview() {
    ChatBackgroundComposeTheme(false) {
        // The same list is later passed as both members and filteredMembers, so the preview shows
        // the screen as if the query matched every member. Every item sets all nine fields by
        // name, which keeps each value tied to its field whatever order the constructor declares.
        val items = listOf(
            SearchMemberUiItem(
                stableKey = "1",
                uid = "u1",
                name = "群主",
                avatarCacheKey = "",
                role = 1,
                isUnavailable = false,
                memberName = "群主",
                memberRemark = "",
                pinyin = "QUNZHU",
            ),
            SearchMemberUiItem(
                stableKey = "2",
                uid = "u2",
                name = "管理员",
                avatarCacheKey = "",
                role = 2,
                isUnavailable = false,
                memberName = "管理员",
                memberRemark = "",
                pinyin = "GUANLIYUAN",
            ),
            SearchMemberUiItem(
                stableKey = "3",
                uid = "u3",
                name = "已注销",
                avatarCacheKey = "",
                role = 0,
                isUnavailable = true,
                memberName = "已注销",
                memberRemark = "",
                pinyin = "YIZHUXIAO",
            ),
        )
        // isLoading is false so the non-empty filteredMembers show.
        SearchAllMembersScreen(
            state = SearchAllMembersUiState(
                members = items,
                filteredMembers = items,
                isLoading = false,
            ),
            onBack = {},
            onQueryChange = {},
            onMemberClick = {},
        )
    }
}
