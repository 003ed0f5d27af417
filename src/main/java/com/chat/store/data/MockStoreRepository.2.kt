package com.chat.store.data

import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.ProductKind
import com.chat.store.domain.PropCategory
import com.chat.store.domain.StoreBanner
import com.chat.store.domain.StoreCancellationReason
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreProductDestination
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreText

/**
 * Base for vip_year and group_quarter, which copy it, so perks, images and destination change for
 * those too unless a copy overrides them.
 */
private val mockVip = StoreProduct(
    id = "vip_quarter",
    name = StoreText.Local(R.string.store_mock_vip_quarter),
    description = StoreText.Local(R.string.store_mock_vip_quarter_description),
    ucoinPrice = 1_100,
    originalUcoinPrice = 1_200,
    durationDays = 90,
    perks = listOf(
        StoreText.Local(R.string.store_mock_badge_purple),
        StoreText.Local(R.string.store_mock_badge_red),
        StoreText.Local(R.string.store_mock_badge_gold),
        StoreText.Local(R.string.store_mock_badge_silver),
        StoreText.Local(R.string.store_mock_badge_manage)
    ),
    image = StoreImage.Local(R.drawable.mock_product_vip_detail),
    destination = StoreProductDestination.VIP,
    detailImage = StoreImage.Local(R.drawable.mock_product_vip_detail),
    orderImage = StoreImage.Local(R.drawable.mock_order_product_vip)
)

/**
 * Only mock product with a signNo; addOwnedProp carries it over to the owned prop.
 */
private val mockBadge = StoreProduct(
    id = "badge_purple", name = StoreText.Local(R.string.store_mock_badge_purple),
    description = StoreText.Local(R.string.store_mock_badge_description), ucoinPrice = 300,
    image = StoreImage.Local(R.drawable.mock_prop_badge_purple),
    kind = ProductKind.PROP,
    propCategory = PropCategory.SHORT_NUMBER_SIGN,
    signNo = "poshNum"
)

/**
 * Also base for frame_green, which keeps this description and MEMBER_AVATAR_FRAME category.
 */
private val mockFrame = StoreProduct(
    id = "frame_flame", name = StoreText.Local(R.string.store_mock_frame_flame),
    description = StoreText.Local(R.string.store_mock_frame_description), ucoinPrice = 500,
    image = StoreImage.Local(R.drawable.mock_prop_frame_flame),
    kind = ProductKind.PROP,
    propCategory = PropCategory.MEMBER_AVATAR_FRAME
)

/**
 * Product ids must stay unique across all tabs, because banners and orders refer to products by id
 * alone. sortOrder steps by 10 so a tab can be slotted between two others.
 */
private val mockTabs: List<StoreServiceTab> = listOf(
    StoreServiceTab(
        id = "tab_membership",
        key = "membership",
        name = StoreText.Local(R.string.store_mock_tab_membership),
        sortOrder = 10,
        sections = listOf(
            StoreSection(
                id = "membership",
                title = StoreText.Local(R.string.store_mock_section_membership),
                products = listOf(
                    mockVip,
                    mockVip.copy(
                        id = "vip_year",
                        name = StoreText.Local(R.string.store_mock_vip_year),
                        description = StoreText.Local(R.string.store_mock_vip_year_description),
                        ucoinPrice = 3_600,
                        originalUcoinPrice = 4_800,
                        durationDays = 365
                    )
                )
            ),
            StoreSection(
                id = "group",
                title = StoreText.Local(R.string.store_mock_section_group),
                products = listOf(
                    mockVip.copy(
                        id = "group_quarter",
                        name = StoreText.Local(R.string.store_mock_group_quarter),
                        description = StoreText.Local(R.string.store_mock_group_quarter_description),
                        destination = StoreProductDestination.STORE_DETAIL
                    )
                )
            )
        )
    ),
    StoreServiceTab(
        id = "tab_props",
        key = "props",
        name = StoreText.Local(R.string.store_mock_tab_props),
        sortOrder = 20,
        sections = listOf(
            StoreSection(
                id = "wearable",
                title = StoreText.Local(R.string.store_mock_section_props),
                products = listOf(mockBadge, mockFrame)
            )
        )
    ),
    StoreServiceTab(
        id = "tab_ucoin",
        key = "ucoin",
        name = StoreText.Local(R.string.store_mock_tab_ucoin),
        sortOrder = 30,
        sections = listOf(
            StoreSection(
                id = "exchange",
                title = StoreText.Local(R.string.store_mock_section_exchange),
                products = listOf(
                    mockFrame.copy(
                        id = "frame_green",
                        name = StoreText.Local(R.string.store_mock_frame_green),
                        ucoinPrice = 800,
                        image = StoreImage.Local(R.drawable.mock_prop_frame_green)
                    )
                )
            )
        )
    )
)

// Each banner links to one of the mock products by its id.
private val mockBanners = listOf(
    StoreBanner(
        "banner_1",
        StoreImage.Local(R.drawable.mock_banner_one),
        linkedProductId = "vip_quarter"
    ),
    StoreBanner(
        "banner_2",
        StoreImage.Local(R.drawable.mock_banner_two),
        linkedProductId = "badge_purple"
    ),
    StoreBanner(
        "banner_3",
        StoreImage.Local(R.drawable.mock_banner_three),
        linkedProductId = "frame_flame"
    )
)

/**
 * One prop is worn per category here: circle_silver for CIRCLE_SIGN and rich_sign for RICH_SIGN.
 * Ids use the same "owned_" + productId form that addOwnedProp builds.
 */
private val initialProps = listOf(
    OwnedProp(
        "owned_circle_silver", "circle_silver",
        StoreText.Local(R.string.store_prop_circle_red),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_silver),
        isWearing = true
    ),
    OwnedProp(
        "owned_circle_gold", "circle_gold",
        StoreText.Local(R.string.store_prop_circle_gold),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_gold),
        isWearing = false
    ),
    OwnedProp(
        "owned_circle_purple", "circle_purple",
        StoreText.Local(R.string.store_prop_circle_purple),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_purple_gold),
        isWearing = false
    ),
    OwnedProp(
        "owned_circle_black", "circle_black",
        StoreText.Local(R.string.store_prop_circle_silver),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_black_diamond),
        isWearing = false
    ),
    OwnedProp(
        "owned_rich_sign", "rich_sign",
        StoreText.Local(R.string.store_prop_rich_sign),
        PropCategory.RICH_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_fortune),
        isWearing = true,
        signNo = "93fa3a0c51744fb99dfa38ec442156e5"
    )
)

/**
 * Matches on peekId, so list size and order are kept. With no match the list comes back unchanged;
 * every duplicate peekId would be replaced.
 */
private fun updateOrders(
    orders: List<StoreOrder>,
    replacement: StoreOrder
): List<StoreOrder> = orders.map { order ->
    if (order.peekId == replacement.peekId) replacement else order
}

/**
 * Returns the same list, not a copy, when nothing is added.
 */
private fun addOwnedProp(
    props: List<OwnedProp>,
    product: StoreProduct
): List<OwnedProp> {
    // Products without a propCategory, such as the VIP memberships, never become owned props.
    val category = product.propCategory ?: return props
    // Buying an owned product again adds no duplicate entry.
    if (props.any { it.productId == product.id }) return props
    return props + OwnedProp(
        peekId = "owned_${product.id}",
        productId = product.id,
        name = product.name,
        category = category,
        image = product.image,
        isWearing = false,
        signNo = product.signNo
    )
}

/**
 * sortedBy is stable, so tabs with equal sortOrder keep their input order.
 */
fun sortServiceTabs(tabs: List<StoreServiceTab>): List<StoreServiceTab> =
    tabs.sortedBy { it.sortOrder }

/**
 * Any kind other than PROP, including VIP memberships, maps to ORDERS.
 */
private fun mainTabOf(product: StoreProduct): StoreMainTab =
    if (product.kind == ProductKind.PROP) StoreMainTab.PROPS else StoreMainTab.ORDERS

/**
 * Times are offsets from nowMillis in milliseconds. 60 * 60 * 1000 = 3,600,000 is one hour. So
 * order_1001 was created an hour ago and paid 58 minutes ago. The pending order was created 5
 * minutes ago and expires in 25, which gives a 30-minute payment window. Amounts match each
 * product's ucoinPrice.
 */
private fun createMockOrders(nowMillis: Long): List<StoreOrder> = listOf(
    StoreOrder(
        peekId = "order_1001",
        productId = "vip_quarter",
        productName = StoreText.Local(R.string.store_mock_vip_quarter),
        amount = 1_100,
        createdAt = nowMillis - 60L * 60L * 1_000L,
        status = StoreOrderStatus.COMPLETED,
        paymentMethod = StorePaymentMethod.UCOIN,
        paidAt = nowMillis - 58L * 60L * 1_000L,
        paidAmount = 1_100,
        orderImage = mockVip.orderImage ?: mockVip.image,
        detailImage = mockVip.detailImage
    ),
    StoreOrder(
        peekId = "order_1002",
        productId = "frame_flame",
        productName = StoreText.Local(R.string.store_mock_frame_flame),
        amount = 500,
        createdAt = nowMillis - 5L * 60L * 1_000L,
        expiresAt = nowMillis + 25L * 60L * 1_000L,
        status = StoreOrderStatus.PENDING,
        paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
    ),
    StoreOrder(
        peekId = "order_1003",
        productId = "badge_purple",
        productName = StoreText.Local(R.string.store_mock_badge_purple),
        amount = 300,
        createdAt = nowMillis - 2L * 60L * 60L * 1_000L,
        status = StoreOrderStatus.CANCELLED,
        paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
        cancellationReason = StoreCancellationReason.USER_CANCELLED
    )
)
