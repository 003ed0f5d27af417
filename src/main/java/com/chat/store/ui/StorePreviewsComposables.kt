package com.chat.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreState

/**
 * ORDERS is fixed as the selected tab, and the click handler is a no-op.
 */
@Preview
@Composable
private fun previewMainTabs() {
    storeBottomBar(StoreMainTab.ORDERS) {}
}

@Preview
@Composable
private fun previewStoreLoading() {
    // Only the status is set here; with no tabs, selectedTabId stays null.
    StoreHomeScreen(
        state = StoreState(status = StoreLoadStatus.LOADING),
        selectedTabId = null,
        onRetryLoad = {},
        onDismissError = {},
        onSearchChanged = {},
        onServiceTabChanged = {}
    )
}

@Preview
@Composable
private fun previewStoreErrorState() {
    StoreHomeScreen(
        state = StoreState(status = StoreLoadStatus.ERROR),
        selectedTabId = null,
        onRetryLoad = {},
        onDismissError = {},
        onSearchChanged = {},
        onServiceTabChanged = {}
    )
}

@Preview
@Composable
private fun previewStoreContent() {
    StoreHomeScreen(
        state = StoreState(status = StoreLoadStatus.CONTENT),
        selectedTabId = null,
        onRetryLoad = {},
        onDismissError = {},
        onSearchChanged = {},
        onServiceTabChanged = {}
    )
}

@Preview
@Composable
private fun previewStoreProducts() {
    // selectedTabId matches the only tab's id, so that tab is the selected one.
    StoreHomeScreen(
        state = StoreState(
            status = StoreLoadStatus.CONTENT,
            coins = 1200,
            tabs = listOf(getPreviewTab()),
            props = getPreviewProps()
        ),
        selectedTabId = getPreviewTab().tabId,
        onRetryLoad = {},
        onDismissError = {},
        onSearchChanged = {},
        onServiceTabChanged = {},
        userInfo = getPreviewUserInfo()
    )
}

@Preview
@Composable
private fun previewSectionList() {
    StoreCategoryScreen(
        products = listOf(getPreviewSection()),
        onBuyClicked = {}
    )
}

@Preview
@Composable
private fun previewOrderDetails() {
    ProductDetailScreen(
        product = getPreviewProduct(),
        isPurchaseLoading = false,
        onAddCategoryItem = {},
        onAgreementRequired = {},
        onVerifyPassword = { _, _ -> }
    )
}

@Preview
@Composable
private fun previewOrderList() {
    // The clock comes from the sample order rather than the device, so time-based text looks the
    // same on every render. The empty list with the ALL filter shows the no-orders state.
    StoreOrdersScreen(
        items = emptyList(),
        selectedFilter = StoreOrderFilter.ALL,
        currentEpochMs = getPreviewOrder().peekCreatedAt(),
        onFilterChanged = {},
        onSearchChanged = {},
        onOrderSelected = {}
    )
}

@Preview
@Composable
private fun previewOrderSection() {
    val base = getPreviewOrder()
    // Each copy gets its own productId, and completed and cancelled rows drop paidAmount. The
    // middle row keeps the base order's status and amount.
    StoreOrdersScreen(
        items = listOf(
            base.copy(productId = "order_completed", status = StoreOrderStatus.COMPLETED, paidAmount = null),
            base,
            base.copy(productId = "order_cancelled", status = StoreOrderStatus.CANCELLED, paidAmount = null)
        ),
        selectedFilter = StoreOrderFilter.ALL,
        currentEpochMs = base.peekCreatedAt(),
        onFilterChanged = {},
        onSearchChanged = {},
        onOrderSelected = {}
    )
}

@Preview
@Composable
private fun previewOrderDetail() {
    val order = getPreviewOrder()
    OrderDetailScreen(
        order = order,
        currentEpochMs = order.peekCreatedAt(),
        onBack = {},
        onReorder = {},
        onContactSeller = {},
        onRequestRefund = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewCancelledOrderDetail() {
    // A cancelled order carries no paidAmount. The clock still reads the unmodified sample's
    // creation time.
    val order = getPreviewOrder().copy(status = StoreOrderStatus.CANCELLED, paidAmount = null)
    OrderDetailScreen(
        order = order,
        currentEpochMs = getPreviewOrder().peekCreatedAt(),
        onBack = {},
        onReorder = {},
        onContactSeller = {},
        onRequestRefund = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewCompletedOrderDetail() {
    // A completed order with a paymentId but no paidAmount, to show the payment reference without
    // an amount.
    val order = getPreviewOrder().copy(
        status = StoreOrderStatus.COMPLETED,
        paymentId = "223412355",
        paidAmount = null
    )
    OrderDetailScreen(
        order = order,
        currentEpochMs = getPreviewOrder().peekCreatedAt(),
        onBack = {},
        onReorder = {},
        onContactSeller = {},
        onRequestRefund = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewEmptyProps() {
    // An empty list shows the state with no props.
    StorePropsScreen(props = emptyList(), onPropClick = {})
}

@Preview
@Composable
private fun previewOwnedProps() {
    StorePropsScreen(
        props = getPreviewProps(),
        onPropClick = {},
        userInfo = getPreviewUserInfo()
    )
}
