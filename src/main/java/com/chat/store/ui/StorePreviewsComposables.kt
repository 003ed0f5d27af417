/*
 * Builds Compose previews of the store screens. Each preview calls one screen composable with
 * fixed data and empty callbacks, so it shows a single state without any live store logic. The
 * private helpers at the end supply that data from the mock store. The order previews pass the
 * sample order's creation time as the current time, so the screen's clock matches the moment the
 * order was made.
 */
package com.chat.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreState
import com.chat.store.data.createMockOrders
import com.chat.store.data.initialProps
import com.chat.store.data.mockFrame
import com.chat.store.data.mockTabs
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab

@Preview
@Composable
private fun previewMainTabs() {
    // Only the selected tab is given, and the click lambda ignores every tap.
    StoreBottomBar(StoreMainTab.ORDERS) {}
}

@Preview
@Composable
private fun previewStoreLoading() {
    // Only loadStatus is set and every other StoreState field keeps its default, so this preview
    // and the next two differ just in status.
    StoreHomeScreen(
        state = StoreState(loadStatus = StoreLoadStatus.LOADING),
        selectedTabId = null,
        onBackClick = {},
        onRetryClick = {},
        onCategoryClick = {},
        onTabSelected = {}
    )
}

@Preview
@Composable
private fun previewStoreErrorState() {
    StoreHomeScreen(
        state = StoreState(loadStatus = StoreLoadStatus.ERROR),
        selectedTabId = null,
        onBackClick = {},
        onRetryClick = {},
        onCategoryClick = {},
        onTabSelected = {}
    )
}

@Preview
@Composable
private fun previewStoreContent() {
    StoreHomeScreen(
        state = StoreState(loadStatus = StoreLoadStatus.CONTENT),
        selectedTabId = null,
        onBackClick = {},
        onRetryClick = {},
        onCategoryClick = {},
        onTabSelected = {}
    )
}

@Preview
@Composable
private fun previewStoreProducts() {
    // selectedTabId comes from the same first mock tab placed in serviceTabs, so the selection
    // names a tab that is in the list. Each getPreviewTab call reads mockTabs.first().
    StoreHomeScreen(
        state = StoreState(
            loadStatus = StoreLoadStatus.CONTENT,
            balance = 1200,
            serviceTabs = listOf(getPreviewTab()),
            ownedProps = getPreviewProps()
        ),
        selectedTabId = getPreviewTab().id,
        onBackClick = {},
        onRetryClick = {},
        onCategoryClick = {},
        onTabSelected = {},
        userInfo = getPreviewUserInfo()
    )
}

@Preview
@Composable
private fun previewSectionList() {
    // The single section is the first section of the first mock tab.
    StoreCategoryScreen(
        sections = listOf(getPreviewSection()),
        onProductClick = {}
    )
}

@Preview
@Composable
private fun previewOrderDetails() {
    // With busy set to false the detail is drawn idle, and the two-argument purchase callback
    // ignores both values.
    ProductDetailScreen(
        product = getPreviewProduct(),
        busy = false,
        onBackClick = {},
        onAgreementClick = {},
        onPurchaseClick = { _, _ -> }
    )
}

@Preview
@Composable
private fun previewOrderList() {
    // The order list is empty, so this shows the ALL filter with no rows, while the clock still
    // comes from the sample order.
    StoreOrdersScreen(
        orders = emptyList(),
        selectedFilter = StoreOrderFilter.ALL,
        currentTimeMillis = getPreviewOrder().peekCreatedAt(),
        onFilterSelected = {},
        onCopyOrderId = {},
        onOrderClick = {}
    )
}

@Preview
@Composable
private fun previewOrderSection() {
    // The order is fetched once, so all three rows share its remaining fields and creation time.
    val base = getPreviewOrder()
    // Each copy gets its own productId, and completed and cancelled rows drop actualPaidAmount. The
    // middle row keeps the base order's status and amount.
    StoreOrdersScreen(
        orders = listOf(
            base.copy(productId = "order_completed", status = StoreOrderStatus.COMPLETED, actualPaidAmount = null),
            base,
            base.copy(productId = "order_cancelled", status = StoreOrderStatus.CANCELLED, actualPaidAmount = null)
        ),
        selectedFilter = StoreOrderFilter.ALL,
        currentTimeMillis = base.peekCreatedAt(),
        onFilterSelected = {},
        onCopyOrderId = {},
        onOrderClick = {}
    )
}

@Preview
@Composable
private fun previewOrderDetail() {
    val order = getPreviewOrder()
    // The pending sample order is shown with the clock set to its own creation time.
    OrderDetailScreen(
        order = order,
        currentTime = order.peekCreatedAt(),
        onBack = {},
        onBuyAgain = {},
        onPay = {},
        onCancel = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewCancelledOrderDetail() {
    // A cancelled order carries no actualPaidAmount. The clock still reads the unmodified sample's
    // creation time.
    val order = getPreviewOrder().copy(status = StoreOrderStatus.CANCELLED, actualPaidAmount = null)
    OrderDetailScreen(
        order = order,
        currentTime = getPreviewOrder().peekCreatedAt(),
        onBack = {},
        onBuyAgain = {},
        onPay = {},
        onCancel = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewCompletedOrderDetail() {
    // A completed order with a payment time but no actualPaidAmount, to show the payment without
    // an amount.
    val order = getPreviewOrder().copy(
        status = StoreOrderStatus.COMPLETED,
        paidAt = getPreviewOrder().peekCreatedAt(),
        actualPaidAmount = null
    )
    // paidAt and currentTime both take the sample's creation time, so the payment appears to
    // happen at the moment of display.
    OrderDetailScreen(
        order = order,
        currentTime = getPreviewOrder().peekCreatedAt(),
        onBack = {},
        onBuyAgain = {},
        onPay = {},
        onCancel = {},
        product = getPreviewProduct()
    )
}

@Preview
@Composable
private fun previewEmptyProps() {
    // No userInfo is passed, so the screen uses its default for that parameter.
    StorePropsScreen(props = emptyList(), onPropClick = {})
}

@Preview
@Composable
private fun previewOwnedProps() {
    // The same owned props as the products preview, this time with the sample user attached.
    StorePropsScreen(
        props = getPreviewProps(),
        onPropClick = {},
        userInfo = getPreviewUserInfo()
    )
}

// The previews show the mock store's data: its pending order (made at a fixed time) and that
// order's product, the membership tab with its first section, the owned props and a sample user.

private fun getPreviewProduct(): StoreProduct = mockFrame

/**
 * first() throws NoSuchElementException if the first mock tab has no sections.
 */
private fun getPreviewSection(): StoreSection = getPreviewTab().sections.first()

/**
 * The order of mockTabs decides which tab this is, and an empty list makes first() throw.
 */
private fun getPreviewTab(): StoreServiceTab = mockTabs.first()

/**
 * The mock initialProps list is returned as it stands.
 */
private fun getPreviewProps(): List<OwnedProp> = initialProps

/**
 * A fixed sample user whose uid and shortNumber hold the same string.
 */
private fun getPreviewUserInfo(): StoreUserInfo = StoreUserInfo(uid = "10001", displayName = "Preview", shortNumber = "10001")

/**
 * createMockOrders runs again on each call with the fixed epoch-millisecond base
 * 1_700_000_000_000. The first PENDING order is taken, and first throws NoSuchElementException if
 * no order has that status.
 */
private fun getPreviewOrder(): StoreOrder =
    createMockOrders(1_700_000_000_000L).first { it.status == StoreOrderStatus.PENDING }

/** The sample order's creation time, used as the previews' clock. */
private fun StoreOrder.peekCreatedAt(): Long = createdAt
