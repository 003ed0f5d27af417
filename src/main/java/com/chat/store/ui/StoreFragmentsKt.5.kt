package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState

// Scrollable store home: header, optional balance error, banners, service tabs,
// the active tab's sections, optional refresh error and the bottom content.
@Composable
private fun StoreHomeList(
    listState: LazyListState,
    state: StoreState,
    userInfo: StoreUserInfo,
    activeTab: StoreServiceTab,
    onRefresh: () -> Unit,
    onRetryUserInfo: () -> Unit,
    onShowBalanceDetail: () -> Unit,
    onSelectTab: (String) -> Unit,
    onRetryTabContent: () -> Unit,
    onOpenProduct: (String) -> Unit
) {
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        storeHomeItems(
            state = state,
            userInfo = userInfo,
            activeTab = activeTab,
            onRefresh = onRefresh,
            onRetryUserInfo = onRetryUserInfo,
            onShowBalanceDetail = onShowBalanceDetail,
            onSelectTab = onSelectTab,
            onRetryTabContent = onRetryTabContent,
            onOpenProduct = onOpenProduct
        )
    }
}

/**
 * Items are emitted in display order, so the order of these calls is the on-screen order. Every
 * key must differ from the others and from those added by storeCategoryItems, because LazyColumn
 * fails on duplicate keys.
 */
private fun LazyListScope.storeHomeItems(
    state: StoreState,
    userInfo: StoreUserInfo,
    activeTab: StoreServiceTab,
    onRefresh: () -> Unit,
    onRetryUserInfo: () -> Unit,
    onShowBalanceDetail: () -> Unit,
    onSelectTab: (String) -> Unit,
    onRetryTabContent: () -> Unit,
    onOpenProduct: (String) -> Unit
) {
    // Stable keys keep scroll position and item state when optional rows appear or disappear above
    // later items.
    item(key = "store_assets", contentType = "store_header") {
        StoreUserInfoItem(state, onShowBalanceDetail, userInfo)
    }
    // This error row exists only while the balance refresh has failed.
    if (state.hasBalanceRefreshFailed) {
        item(key = "store_balance_error") {
            StoreSectionButton(onRetryUserInfo)
        }
    }
    item(key = "store_banners", contentType = "store_banner") {
        StoreSearchItem(state, onOpenProduct)
    }
    item(key = "store_service_tabs", contentType = "store_tabs") {
        StoreServiceTabItem(state, activeTab, onSelectTab)
    }
    // Sections are added only when the tab's status is CONTENT.
    if (activeTab.status == StoreLoadStatus.CONTENT) {
        storeCategoryItems(activeTab.sections, activeTab.tabId, onOpenProduct)
    }
    if (activeTab.isRefreshFailed) {
        item(key = "store_refresh_error") {
            StoreFooterButton(onRefresh)
        }
    }
    // The bottom item is always emitted, whatever the tab's status.
    item(key = "store_content_bottom", contentType = "store_footer") {
        StoreServiceTabContent(activeTab, onRetryTabContent, onRefresh)
    }
}
