/*
 * Draws the black list as one LazyColumn under a top bar. The overview card always comes first,
 * followed by exactly one of four states chosen from uiState: loading, the users, a retry button
 * or the empty card. Every card, user rows included, shares the rounded surface of BlackListCard,
 * and the page keeps clear of system bars through the safe-drawing insets.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * The black list page: an overview card, then a loading card, the users, an empty card, or a
 * retry button when the first load failed.
 */
@Composable
fun BlackListScreen(
    uiState: BlackListUiState,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    onUserClick: (BlackListUserUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        pageTopBar(title = stringResource(R.string.black_list), onBackClick = onBackClick)
        // The larger bottom padding leaves extra room below the last card when the list is
        // scrolled to its end.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item(key = "overview", content = ComposableSingletonsBlackListScreenKt.overviewItem)
            // The first true branch wins: loading hides any users, users already loaded are shown
            // even when loadFailed is set, and retry appears only when not loading, the list is
            // empty and the load failed.
            when {
                uiState.isLoading -> item(key = "loading", content = ComposableSingletonsBlackListScreenKt.loadingItem)
                // stableKey lets the LazyColumn keep each row's state and position when users are
                // added or removed.
                uiState.users.isNotEmpty() -> items(uiState.users, key = { it.stableKey }) { user ->
                    BlackListUserRow(user = user, onClick = { onUserClick(user) })
                }
                // Retry is shown in place of the empty card, so a failed first load is not
                // presented as an empty list.
                uiState.loadFailed -> item(key = "retry") {
                    TextButton(onClick = onRetry, content = ComposableSingletonsBlackListScreenKt.retryLabel)
                }
                else -> item(key = "empty", content = ComposableSingletonsBlackListScreenKt.emptyItem)
            }
        }
    }
}

/**
 * The one card look shared by the overview, loading, empty and user items.
 */
@Composable
private fun BlackListCard(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.security_account_hero_background),
        content = content,
    )
}

@Composable
internal fun showOverviewCard() = BlackListCard(ComposableSingletonsBlackListScreenKt.overviewHeader)

@Composable
internal fun showLoadingCard() = BlackListCard {
    // The vertical padding gives the loading and empty cards the same height.
    Column(Modifier.padding(vertical = 24.dp)) { ComposableSingletonsBlackListScreenKt.loadingContent() }
}

@Composable
internal fun showEmptyCard() = BlackListCard {
    Column(Modifier.padding(vertical = 24.dp)) { ComposableSingletonsBlackListScreenKt.emptyContent() }
}

@Composable
private fun BlackListUserRow(user: BlackListUserUiModel, onClick: () -> Unit) {
    BlackListCard {
        // clickable comes before padding in the chain, so the padded area is part of the touch
        // target.
        Text(
            text = user.displayName,
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(R.color.security_account_text_primary),
        )
    }
}
