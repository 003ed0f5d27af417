package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.store.R
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import com.chat.store.domain.isPoshNum

@Composable
internal fun LazyItemScope.StoreUserInfoItem(
    state: StoreState,
    info: StoreUserInfo?,
    onAssetsClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(storeHomeGradientBrush()),
        contentAlignment = Alignment.TopStart
    ) {
        StoreAssetsHeader(state.balanceAmount, onAssetsClick, state.isBalanceReady, info)
    }
}

@Composable
internal fun StoreBannerItem(
    state: StoreState,
    pagerState: PagerState,
    bannerTimerKey: Int,
    onBannerClick: (String?) -> Unit
) {
    // The aspect ratio applies inside the padding. For example, a 376dp-wide row leaves 340dp,
    // giving a banner 90dp tall plus 16dp of vertical padding.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 8.dp)
            .fillMaxWidth()
            .aspectRatio(34f / 9f),
        pageSpacing = 0.dp,
        userScrollEnabled = true
    ) { page ->
        StoreBannerPage(state, page, bannerTimerKey, onBannerClick)
    }
}

@Composable
internal fun LazyItemScope.StoreBalanceRefreshItem(onRefresh: () -> Unit) {
    StoreBalanceRefreshNotice(onRefresh)
}

@Composable
internal fun LazyItemScope.StoreTopNoticeItem(state: StoreState, onSearch: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(storeHomeGradientBrush()),
        contentAlignment = Alignment.TopStart
    ) {
        StoreBannerPager(state, onSearch)
    }
}

@Composable
internal fun LazyItemScope.StoreTabItem(
    state: StoreState,
    tab: StoreServiceTab,
    onSelect: (StoreServiceTab) -> Unit
) {
    // The gradient is drawn first and the surface second, so the gradient shows through outside
    // the rounded top corners.
    StoreServiceTabs(
        serviceTabs = state.serviceTabs,
        selectedTabId = tab.tabId,
        modifier = Modifier
            .background(storeHomeGradientBrush())
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(topStart = 17.5.dp, topEnd = 17.5.dp)
            ),
        onSelect = onSelect
    )
}

@Composable
internal fun LazyItemScope.StoreFooterItem(onHome: () -> Unit) {
    TextButton(onClick = onHome, modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.store_refresh_failed),
            color = storeProductMutedTextColor(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun LazyItemScope.StoreListTail(
    tab: StoreServiceTab,
    onRefreshAll: () -> Unit,
    onLoadMore: () -> Unit
) {
    // IDLE and LOADING share the spinner, ERROR offers a full refresh, and every other status is
    // treated as having data to show.
    when (tab.status) {
        StoreLoadStatus.IDLE,
        StoreLoadStatus.LOADING -> {
            // A fixed 160dp height keeps the list tail the same size while the loading animation
            // shows.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                contentAlignment = Alignment.TopStart
            ) {
                WKPageSvgaLoading(
                    text = stringResource(R.string.store_loading)
                )
            }
        }

        StoreLoadStatus.ERROR -> {
            WKEmptyState(
                message = stringResource(R.string.store_load_failed),
                modifier = Modifier.fillMaxWidth(),
                action = {
                    StoreHomeButton(onRefreshAll)
                }
            )
        }

        else -> {
            // A tab whose sections all have empty product lists counts as empty, so it shows an
            // empty message rather than a load-more button, even when isMoreAvailable is set.
            val hasAnyProduct = tab.sections.any { section ->
                section.productsValue.isNotEmpty()
            }
            if (hasAnyProduct) {
                if (tab.isMoreAvailable) {
                    // Restarts whenever the tab, page or refresh state changes
                    LaunchedEffect(
                        tab.tabId,
                        tab.pageNumber,
                        tab.isLoadMoreFailed,
                        tab.isRefreshing,
                        tab.isRefreshFailed
                    ) {
                        // isLoadingMore is not a key, so a change in isLoadingMore alone does not
                        // restart this effect. Each new pageNumber does.
                        loadMoreEffect(tab, onLoadMore)
                    }
                    // Disabled while isLoadingMore or isRefreshing is set, or after a failed
                    // refresh, so a tap cannot call onLoadMore in those states.
                    TextButton(
                        onClick = onLoadMore,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !tab.isLoadingMore && !tab.isRefreshing && !tab.isRefreshFailed
                    ) {
                        StoreServiceTabLabel(tab)
                    }
                } else {
                    Text(
                        text = stringResource(R.string.store_end_of_list),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(16.dp),
                        color = storeProductMutedTextColor(),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Tab codes are compared as exact, case-sensitive strings. Any code not listed
                // falls back to the "service unavailable" message.
                val emptyMessageRes = when {
                    tab.tabCode == "UCoin" -> R.string.store_recharge_empty
                    tab.tabCode.isPoshNum() -> {
                        // A short-number search with no hits gets its own message, separate from
                        // an empty short-number tab.
                        if (tab.searchKeyword.isNotBlank()) {
                            R.string.store_short_number_search_empty
                        } else {
                            R.string.store_short_numbers_empty
                        }
                    }
                    tab.tabCode == "VipProp" -> R.string.store_products_empty
                    else -> R.string.store_service_unavailable
                }
                WKEmptyState(stringResource(emptyMessageRes), Modifier.fillMaxWidth())
            }
        }
    }
}
