package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.WKRefreshLayout
import com.chat.store.R
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState

@Composable
fun StoreHomeScreen(
    state: StoreState,
    selectedTabId: String?,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCategoryClick: (String) -> Unit,
    onTabSelected: (StoreServiceTab) -> Unit,
    userInfo: StoreUserInfo = StoreUserInfo(),
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onAssetsClick: () -> Unit = {},
) {
    when (state.status) {
        // IDLE shows the same loading page as LOADING.
        StoreLoadStatus.IDLE,
        StoreLoadStatus.LOADING,
            -> WKPageSvgaLoading(message = stringResource(R.string.store_loading))

        StoreLoadStatus.ERROR -> WKEmptyState(
            title = stringResource(R.string.store_load_failed),
            modifier = Modifier.fillMaxSize(),
            actionContent = { StoreHomeTextButton(onRetryClick) },
        )

        StoreLoadStatus.CONTENT -> {
            // The tab is picked in order: the one matching selectedTabId, then the first tab, and
            // an empty state only when the list is empty.
            val tab = state.serviceTabs.find { it.tabId == selectedTabId }
                ?: state.serviceTabs.firstOrNull()
                ?: run {
                    WKEmptyState(
                        title = stringResource(R.string.store_products_empty),
                        modifier = Modifier.fillMaxSize(),
                    )
                    // The lambda passed to run is inline, so this return leaves StoreHomeScreen
                    // itself and nothing below is composed when there are no tabs.
                    return
                }
            // Report the fallback tab when the requested tab id is not among the tabs.
            LaunchedEffect(state.serviceTabs, selectedTabId) {
                if (selectedTabId != tab.tabId) {
                    onTabSelected(tab)
                }
            }
            val listState = rememberLazyListState()
            // Restarts when the tab or its search keyword changes, so a new tab or new search
            // opens at the top.
            LaunchedEffect(tab.tabId, tab.searchKeyword) {
                listState.scrollToItem(0)
            }
            val scrollScope = rememberCoroutineScope()
            // derivedStateOf lets scrolling recompose this screen only when the boolean flips, not
            // on every scroll step.
            val showBackToTop = remember {
                derivedStateOf { isListScrolled(listState) }
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Keying on tabId drops the refresh layout's and list's remembered state on each
                // tab switch. listState is created outside this key, so it survives and is reset
                // by the effect above instead.
                key(tab.tabId) {
                    // contentReady is true once the tab has finished loading, whether it succeeded
                    // or failed.
                    WKRefreshLayout(
                        refreshing = tab.isRefreshing,
                        onRefresh = onRefresh,
                        modifier = Modifier.fillMaxSize(),
                        contentReady = tab.status == StoreLoadStatus.CONTENT ||
                            tab.status == StoreLoadStatus.ERROR,
                    ) {
                        StoreHomeList(
                            listState = listState,
                            state = state,
                            onBackClick = onBackClick,
                            userInfo = userInfo,
                            onAssetsClick = onAssetsClick,
                            onCategoryClick = onCategoryClick,
                            tab = tab,
                            onTabSelected = onTabSelected,
                            onRefresh = onRefresh,
                            onLoadMore = onLoadMore,
                        )
                    }
                }
                if (isScrollToTopVisible(showBackToTop)) {
                    // The click lambda is remembered, so a new one is created only when the scope
                    // or list state changes.
                    TextButton(
                        onClick = remember(scrollScope, listState) {
                            { launchScrollReset(scrollScope, listState) }
                        },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(12.dp)
                            .background(MaterialTheme.colorScheme.surface, CircleShape),
                    ) {
                        Text(stringResource(R.string.store_back_to_top))
                    }
                }
            }
        }
    }
}

// The list counts as scrolled once the first visible item is past index 2.
private fun isListScrolled(
    listState: LazyListState,
) = listState.firstVisibleItemIndex > 2

private fun isScrollToTopVisible(
    state: State<Boolean>,
) = state.value
