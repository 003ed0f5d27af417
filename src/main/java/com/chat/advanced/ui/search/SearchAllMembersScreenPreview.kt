package com.chat.advanced.ui.search

import com.chat.advanced.ui.ChatBackgroundComposeTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The three rows cover uiRole 1, 2 and 0, and the last one has isDeleted true. Each row has a
 * distinct listKey and uid.
 */
@Preview(showBackground = true)
@Composable
private fun SearchAllMembersScreenPreview() {
    ChatBackgroundComposeTheme(false) {
        val items = listOf(
            SearchMemberUiItem(
                listKey = "1",
                uid = "u1",
                displayName = "群主",
                avatarCacheKey = "",
                uiRole = 1,
                isDeleted = false,
                memberNameLabel = "群主",
                memberRemark = "",
                subscriberRole = "QUNZHU",
            ),
            SearchMemberUiItem(
                listKey = "2",
                uid = "u2",
                displayName = "管理员",
                avatarCacheKey = "",
                uiRole = 2,
                isDeleted = false,
                memberNameLabel = "管理员",
                memberRemark = "",
                subscriberRole = "GUANLIYUAN",
            ),
            SearchMemberUiItem(
                listKey = "3",
                uid = "u3",
                displayName = "已注销",
                avatarCacheKey = "",
                uiRole = 0,
                isDeleted = true,
                memberNameLabel = "已注销",
                memberRemark = "",
                subscriberRole = "YIZHUXIAO",
            ),
        )
        // resultEmpty is false to agree with the non-empty filteredItems.
        SearchAllMembersScreen(
            uiState = SearchAllMembersUiState(
                filteredItems = items,
                resultEmpty = false,
            ),
            onBack = {},
            onKeywordChange = {},
            onApplySearch = {},
        )
    }
}
