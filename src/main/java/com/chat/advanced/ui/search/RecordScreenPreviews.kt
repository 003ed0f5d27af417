/*
 * Holds the record search screen's back icon, its loading-more row and two previews of the screen.
 * The loading row is a LazyItemScope extension, so it can only be placed inside a lazy list item.
 * Both previews pass RecordScreen a RecordUiState inside ChatBackgroundComposeTheme with every
 * callback empty. The first shows the screen before any query, and the second shows it with a
 * query and one result.
 */
package com.chat.advanced.ui.search

import com.chat.advanced.ui.ChatBackgroundComposeTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.base.R

/**
 * The painter comes from the base module's R, while the content description comes from this
 * module's R. The description gives screen readers a label for the back action.
 */
@Composable
internal fun RecordSearchBackIcon() {
    Icon(
        painter = painterResource(R.mipmap.ic_ab_back),
        contentDescription = stringResource(com.chat.advanced.R.string.record_search_back),
        modifier = Modifier.size(24.dp),
        tint = MaterialTheme.colorScheme.onBackground,
    )
}

/**
 * The fixed 52 dp height keeps the row's size stable. The "record_loading_more" test tag lets UI
 * tests find the row.
 */
@Composable
internal fun LazyItemScope.RecordLoadingMoreItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .testTag("record_loading_more"),
        contentAlignment = Alignment.Center,
    ) {
        // The 22 dp spinner is centred in the 52 dp row, which leaves (52 - 22) / 2 = 15 dp above
        // and below it.
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Only menuLabels is set. Every other field keeps its default, which shows the screen before any
 * query.
 */
@Preview(showBackground = true)
@Composable
private fun RecordScreenPreview() {
    ChatBackgroundComposeTheme(false) {
        RecordScreen(
            state = RecordUiState(
                menuLabels = listOf("图片", "日期", "群成员"),
            ),
            onQueryChange = {},
            onClear = {},
            onBack = {},
            onMenuClick = {},
            onLoadMore = {},
            onResultClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RecordScreenResultPreview() {
    ChatBackgroundComposeTheme(false) {
        // RecordSearchResultUiItem is built with positional arguments here, so the values must
        // stay in the same order as its constructor parameters.
        RecordScreen(
            state = RecordUiState(
                query = "会议",
                results = listOf(
                    RecordSearchResultUiItem(
                        "preview",
                        "preview",
                        1,
                        "张三",
                        "明天下午三点开项目会议",
                        "14:30",
                        "preview",
                        1,
                        1L,
                    ),
                ),
            ),
            onQueryChange = {},
            onClear = {},
            onBack = {},
            onMenuClick = {},
            onLoadMore = {},
            onResultClick = {},
        )
    }
}
