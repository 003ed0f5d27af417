package com.chat.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreState
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.PropCategory
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreText

/**
 * ORDERS is fixed as the selected tab, and the click handler is a no-op.
 */
@Preview
@Composable
private fun previewMainTabs() {
    StoreBottomBar(StoreMainTab.ORDERS) {}
}

@Preview
@Composable
private fun previewStoreLoading() {
    // Only the status is set here; with no tabs, selectedTabId stays null.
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
    // selectedTabId matches the only tab's id, so that tab is the selected one.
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
    StoreCategoryScreen(
        sections = listOf(getPreviewSection()),
        onProductClick = {}
    )
}

@Preview
@Composable
private fun previewOrderDetails() {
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
    // The clock comes from the sample order rather than the device, so time-based text looks the
    // same on every render. The empty list with the ALL filter shows the no-orders state.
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

// The sample data the previews show: one VIP product in one section of one tab, one worn prop, a
// sample user and one pending order of that product created at a fixed time.

private fun getPreviewProduct(): StoreProduct = StoreProduct(
    id = "vip_quarter",
    name = StoreText.Local(R.string.store_mock_vip_quarter),
    description = StoreText.Local(R.string.store_mock_vip_quarter_description),
    price = 1_100,
    originalPrice = 1_200,
    durationDays = 90,
    image = StoreImage.Local(R.drawable.mock_product_vip_detail),
    orderImage = StoreImage.Local(R.drawable.mock_order_product_vip),
)

private fun getPreviewSection(): StoreSection = StoreSection(
    id = "membership",
    title = StoreText.Local(R.string.store_mock_section_membership),
    products = listOf(getPreviewProduct()),
)

private fun getPreviewTab(): StoreServiceTab = StoreServiceTab(
    id = "tab_membership",
    code = "membership",
    title = StoreText.Local(R.string.store_mock_tab_membership),
    order = 10,
    sections = listOf(getPreviewSection()),
)

private fun getPreviewProps(): List<OwnedProp> = listOf(
    OwnedProp(
        "owned_circle_gold", "circle_gold",
        StoreText.Local(R.string.store_prop_circle_gold),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_silver),
        equipped = true,
    ),
)

private fun getPreviewUserInfo(): StoreUserInfo = StoreUserInfo(uid = "10001", displayName = "Preview", shortNumber = "10001")

private fun getPreviewOrder(): StoreOrder = StoreOrder(
    id = "order_1002",
    productId = "vip_quarter",
    productName = StoreText.Local(R.string.store_mock_vip_quarter),
    amount = 1_100,
    createdAt = 1_700_000_000_000L,
    expiresAt = 1_700_001_800_000L,
    status = StoreOrderStatus.PENDING,
    paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
    actualPaidAmount = 1_100,
)

/** The sample order's creation time, used as the previews' clock. */
private fun StoreOrder.peekCreatedAt(): Long = createdAt
