/*
 * Keeps the store's balance, orders, owned props, catalog tabs and banners in one StateFlow and
 * changes them only through suspend calls that return a StoreActionResult. load fills the catalog
 * once under loadMutex. Purchase, payment, prop and recharge actions go through performOperation,
 * which holds operationMutex, sets operationInProgress and waits half the request delay before
 * running. Each change replaces _state.value with a copied StoreState, so collectors see whole
 * snapshots. The top-level values hold the catalog, the starting props and the seed orders that
 * initialState builds from the clock.
 */
package com.chat.store.data

import com.chat.store.domain.ProductKind
import com.chat.store.domain.PropCategory
import com.chat.store.domain.PurchaseRequest
import com.chat.store.domain.StoreActionResult
import com.chat.store.domain.StoreCancellationReason
import com.chat.store.domain.StoreClock
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreRechargeOption
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreState
import com.chat.store.domain.StoreValidationError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.StoreBanner
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreProductDestination
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreText

/**
 * Every timestamp, expiry check and seed order reads clock.nowMillis, so the companion create lets
 * callers control both time and the request delay.
 */
@Singleton
class MockStoreRepository @Inject constructor(
    private val clock: StoreClock,
) : StoreRepository {
    /**
     * A second concurrent load waits here, then sees CONTENT and returns at once instead of
     * loading twice.
     */
    private val loadMutex = Mutex()
    /**
     * Shared by performOperation (tryLock) and expireOrders (withLock), so an expiry sweep never
     * runs in the middle of an action.
     */
    private val operationMutex = Mutex()
    /**
     * initialState runs during construction, so the seed orders are timed from the clock's value
     * at that moment.
     */
    private val _state = MutableStateFlow(initialState())
    override val state: StateFlow<StoreState> = _state.asStateFlow()

    /**
     * One-shot flag: armLoadFailure sets it and the load that reads it clears it, so only one load
     * fails.
     */
    private var failNextLoad = false
    /**
     * load waits the full value and performOperation waits half of it; zero or less skips both
     * waits. An injected instance uses 500, while create defaults to 0.
     */
    private var requestDelayMillis = 500L
    /**
     * Starts past the seed ids order_1001 to order_1003; clearSession does not reset it, so ids
     * keep rising across sessions.
     */
    private var nextOrderNumber = 1004

    /**
     * Built once from mockTabs in tab and section order, so findProduct works whether or not load
     * has run.
     */
    private val products = mockTabs.flatMap { tab -> tab.sections.flatMap { section -> section.products } }

    override suspend fun load() {
        loadMutex.withLock {
            // Only CONTENT short-circuits, so after ERROR or IDLE a later call loads again.
            if (_state.value.loadStatus == StoreLoadStatus.CONTENT) return
            _state.value = _state.value.copy(loadStatus = StoreLoadStatus.LOADING)
            try {
                // Cancellation during this delay surfaces as CancellationException and is handled
                // below.
                if (requestDelayMillis > 0) delay(requestDelayMillis)
                if (failNextLoad) {
                    failNextLoad = false
                    _state.value = _state.value.copy(loadStatus = StoreLoadStatus.ERROR)
                    return
                }
                // Tabs are sorted by their order field (10, 20, 30) before they are published.
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.CONTENT, banners = mockBanners, serviceTabs = sortServiceTabs(mockTabs))
            } catch (error: CancellationException) {
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.IDLE)
                throw error
            } catch (error: Exception) {
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.ERROR)
            }
        }
    }

    /**
     * Copies whatever status load ended with into propsLoadStatus. Once content has loaded, load
     * returns without delay and this sets CONTENT at once. The copy happens outside loadMutex.
     */
    override suspend fun refreshProps() {
        load()
        _state.value = _state.value.copy(propsLoadStatus = _state.value.loadStatus)
    }

    /**
     * An already equipped prop succeeds with no change. Otherwise the target is equipped and other
     * props of its category are unequipped, except CIRCLE_SIGN, where several can stay equipped.
     * Example: equipping owned_circle_gold leaves owned_circle_silver equipped.
     */
    override suspend fun equipProp(ownedPropId: String): StoreActionResult = performOperation {
        val prop = _state.value.ownedProps.firstOrNull { it.id == ownedPropId } ?: return@performOperation StoreActionResult.NotFound
        if (prop.equipped) return@performOperation StoreActionResult.Success(destination = StoreMainTab.PROPS)
        _state.value = _state.value.let {
            val updated = it.copy(ownedProps = it.ownedProps.map { item ->
                when {
                    item.id == prop.id -> item.copy(equipped = true)
                    item.category == prop.category && prop.category != PropCategory.CIRCLE_SIGN -> item.copy(equipped = false)
                    else -> item
                }
            })
            updated
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    /**
     * There is no category handling here, and unequipping a prop that is already unequipped still
     * succeeds.
     */
    override suspend fun unequipProp(ownedPropId: String): StoreActionResult = performOperation {
        if (_state.value.ownedProps.none { it.id == ownedPropId }) return@performOperation StoreActionResult.NotFound
        _state.value = _state.value.let {
            it.copy(ownedProps = it.ownedProps.map { item -> if (item.id == ownedPropId) item.copy(equipped = false) else item })
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    /**
     * orderedIds must be exactly a permutation of the owned CIRCLE_SIGN ids; any mismatch returns
     * NotFound.
     */
    override suspend fun saveOrder(orderedIds: List<String>): StoreActionResult = performOperation {
        val props = _state.value.ownedProps
        val circleProps = props.filter { it.category == PropCategory.CIRCLE_SIGN }
        val lookup = circleProps.associateBy { it.id }
        // The size check rejects duplicates that the set check alone would miss. For example, with
        // four circle ids, a list that repeats one id and leaves another out fails the set check,
        // and a five-id list that repeats one fails the size check.
        if (orderedIds.size != lookup.size || orderedIds.toSet() != lookup.keys) return@performOperation StoreActionResult.NotFound
        // map visits the circle slots in list order and takes the next reordered prop for each, so
        // other props keep their positions. Example: initial props with ids [black, silver, gold,
        // purple] become black, silver, gold, purple, rich_sign.
        val ordered = orderedIds.map { lookup.getValue(it) }.iterator()
        _state.value = _state.value.let {
            val updated = it.copy(ownedProps = props.map { item ->
                if (item.category == PropCategory.CIRCLE_SIGN) ordered.next() else item
            })
            updated
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    /**
     * Checks run in order: product exists, then recipient, then gift payment method, then balance.
     */
    override suspend fun createOrder(request: PurchaseRequest): StoreActionResult = performOperation {
        val product = findProduct(request.productId) ?: return@performOperation StoreActionResult.NotFound
        // A null recipientId means buying for oneself. A blank or whitespace-only one returns
        // RECIPIENT_REQUIRED, and "  u1 " becomes "u1".
        val recipientId = request.recipientId?.trim()?.ifEmpty { null }.also { if (request.recipientId != null && it == null) return@performOperation StoreActionResult.ValidationError(StoreValidationError.RECIPIENT_REQUIRED) }
        if (recipientId != null && request.paymentMethod != StorePaymentMethod.UCOIN) return@performOperation StoreActionResult.ValidationError(StoreValidationError.GIFT_UCOIN_ONLY)
        // The balance check applies only to UCOIN. Example: balance 1200 and price 3600 returns
        // InsufficientBalance(3600, 1200).
        if (request.paymentMethod == StorePaymentMethod.UCOIN && _state.value.balance < product.price) {
            return@performOperation StoreActionResult.InsufficientBalance(required = product.price, available = _state.value.balance)
        }
        // Alipay/WeChat orders stay pending until paid; every other method settles at once.
        val immediatePayment = request.paymentMethod != StorePaymentMethod.ALIPAY_WECHAT
        // Post-increment: the first id is order_1004. Requests rejected above never take a number.
        val id = "order_" + (nextOrderNumber++)
        val createdAt = clock.nowMillis
        // A pending order expires ORDER_EXPIRY_MILLIS after now. With now = 1_000_000 that is
        // 2_800_000. Settled orders get paidAt and actualPaidAmount instead.
        val order = StoreOrder(
            id = id,
            productId = product.id,
            productName = product.name,
            amount = product.price,
            createdAt = createdAt,
            expiresAt = if (immediatePayment) null else clock.nowMillis + ORDER_EXPIRY_MILLIS,
            status = if (immediatePayment) StoreOrderStatus.COMPLETED else StoreOrderStatus.PENDING,
            paymentMethod = request.paymentMethod,
            recipientId = recipientId,
            paidAt = if (immediatePayment) clock.nowMillis else null,
            actualPaidAmount = if (immediatePayment) product.price else null,
            productImage = product.orderImage ?: product.image,
            productDescription = product.description
        )
        // The order is prepended, keeping the list newest-first as initialState sorts it. An
        // immediate payment subtracts the price, and a prop is granted only when it is bought for
        // oneself.
        _state.value = _state.value.let { state ->
            val updated = state.copy(orders = listOf(order) + state.orders)
            if (immediatePayment) {
                val afterBalance = updated.copy(balance = updated.balance - product.price)
                if (recipientId == null && product.kind == ProductKind.PROP) afterBalance.copy(ownedProps = addOwnedProp(afterBalance.ownedProps, product)) else afterBalance
            } else {
                updated
            }
        }
        // A gift goes to ORDERS, an immediate self-purchase goes to the tab from mainTabOf, and a
        // pending order has no destination.
        StoreActionResult.Success(orderId = order.id, destination = if (recipientId != null) StoreMainTab.ORDERS else if (immediatePayment) mainTabOf(product) else null)
    }

    override suspend fun payOrder(orderId: String): StoreActionResult = performOperation {
        val order = findOrder(orderId) ?: return@performOperation StoreActionResult.NotFound
        if (order.status != StoreOrderStatus.PENDING) return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_STATE_CHANGED)
        // A null expiresAt never expires, and expiresAt equal to now counts as expired. The sweep
        // also cancels every other overdue pending order with PAYMENT_TIMEOUT before ORDER_EXPIRED
        // is returned.
        if ((order.expiresAt ?: Long.MAX_VALUE) <= clock.nowMillis) {
            expirePendingOrders()
            return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_EXPIRED)
        }
        // The product lookup comes after the state checks, so a missing product only matters for a
        // payable order.
        val product = findProduct(order.productId) ?: return@performOperation StoreActionResult.NotFound
        // Balance is not touched here; only createOrder changes it, for immediate payments.
        val paid = order.copy(expiresAt = null, status = StoreOrderStatus.COMPLETED, paidAt = clock.nowMillis, actualPaidAmount = order.amount)
        _state.value = _state.value.let { state ->
            val base = state.copy(orders = updateOrders(state.orders, paid))
            if (order.recipientId == null && product.kind == ProductKind.PROP) base.copy(ownedProps = addOwnedProp(base.ownedProps, product)) else base
        }
        StoreActionResult.Success(orderId = order.id, destination = mainTabOf(product))
    }

    /**
     * Expiry is not checked, so an overdue pending order that has not been swept yet is cancelled
     * as USER_CANCELLED.
     */
    override suspend fun cancelOrder(orderId: String): StoreActionResult = performOperation {
        val order = findOrder(orderId) ?: return@performOperation StoreActionResult.NotFound
        if (order.status != StoreOrderStatus.PENDING) return@performOperation StoreActionResult.ValidationError(StoreValidationError.PENDING_ONLY)
        _state.value = _state.value.let { it.copy(orders = updateOrders(it.orders, order.copy(expiresAt = null, status = StoreOrderStatus.CANCELLED, cancellationReason = StoreCancellationReason.USER_CANCELLED))) }
        StoreActionResult.Success(orderId = order.id, destination = StoreMainTab.ORDERS)
    }

    /**
     * Waits for the lock rather than returning AlreadyProcessing, so a sweep is never skipped. It
     * also leaves operationInProgress untouched.
     */
    override suspend fun expireOrders(): Unit = operationMutex.withLock { expirePendingOrders() }

    override suspend fun recharge(amount: Long): StoreActionResult = performOperation {
        // Only 100, 500 and 1000 are accepted; any other amount leaves the balance unchanged.
        if (amount !in setOf(100L, 500L, 1000L)) return@performOperation StoreActionResult.ValidationError(StoreValidationError.UNSUPPORTED_RECHARGE)
        _state.value = _state.value.let { it.copy(balance = it.balance + amount) }
        StoreActionResult.Success()
    }

    /**
     * Returns an empty list on every call.
     */
    override suspend fun fetchRechargeItems(): List<StoreRechargeOption> = emptyList()

    override fun findProduct(productId: String): StoreProduct? = products.firstOrNull { it.id == productId }

    /**
     * Reads the current snapshot without taking either mutex.
     */
    override fun findOrder(orderId: String): StoreOrder? = _state.value.orders.firstOrNull { it.id == orderId }

    /**
     * Replaces the whole state, including the loaded catalog and load status, with a freshly timed
     * initial state. It takes no lock and leaves nextOrderNumber and failNextLoad as they are.
     */
    override fun clearSession() {
        _state.value = initialState()
    }

    /**
     * Uses tryLock so an overlapping call returns AlreadyProcessing at once instead of queueing.
     * The finally block clears operationInProgress and releases the lock on every exit,
     * including cancellation during the delay or a throw from block.
     */
    private suspend fun performOperation(block: suspend () -> StoreActionResult): StoreActionResult {
        if (!operationMutex.tryLock()) return StoreActionResult.AlreadyProcessing
        try {
            _state.value = _state.value.copy(operationInProgress = true)
            // With the default 500 ms, each operation waits 250 ms while operationInProgress is
            // true.
            if (requestDelayMillis > 0) delay(requestDelayMillis / 2)
            return block()
        } finally {
            _state.value = _state.value.copy(operationInProgress = false)
            operationMutex.unlock()
        }
    }

    /**
     * Callers must hold operationMutex, and both callers do. now is read once, so every order is
     * compared against the same instant.
     */
    private fun expirePendingOrders() {
        val now = clock.nowMillis
        _state.value = _state.value.let { state ->
            state.copy(orders = state.orders.map { order ->
                if (order.status == StoreOrderStatus.PENDING && (order.expiresAt ?: Long.MAX_VALUE) <= now) order.copy(expiresAt = null, status = StoreOrderStatus.CANCELLED, cancellationReason = StoreCancellationReason.PAYMENT_TIMEOUT) else order
            })
        }
    }

    /**
     * Starts with balance 1200, and the seed orders sort to 1002 (5 min ago), 1001 (60 min), then
     * 1003 (120 min).
     */
    private fun initialState(): StoreState = StoreState(balance = 1200, orders = createMockOrders(clock.nowMillis).sortedByDescending { it.createdAt }, ownedProps = initialProps)

    /**
     * Affects only a load that has not yet reached CONTENT, because a loaded repository returns
     * before reading the flag.
     */
    fun armLoadFailure() {
        failNextLoad = true
    }
    companion object {
        /**
         * 30 minutes, which is 1_800_000 ms.
         */
        const val ORDER_EXPIRY_MILLIS = 30 * 60 * 1000L
        /**
         * With the default of 0, every load and operation completes without waiting.
         */
        fun create(clock: StoreClock, requestDelayMillis: Long = 0): MockStoreRepository = MockStoreRepository(clock).also { it.requestDelayMillis = requestDelayMillis }
    }
}



/**
 * Template product: vip_year and group_quarter copy it, inheriting benefits and images.
 * group_quarter also keeps price 1_100 and 90 days, but goes to STORE_DETAIL.
 */
private val mockVip = StoreProduct(
    id = "vip_quarter",
    name = StoreText.Local(R.string.store_mock_vip_quarter),
    description = StoreText.Local(R.string.store_mock_vip_quarter_description),
    price = 1_100,
    originalPrice = 1_200,
    durationDays = 90,
    benefits = listOf(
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
 * A PROP with a signNo; buying it for oneself adds an owned prop carrying that signNo.
 */
private val mockBadge = StoreProduct(
    id = "badge_purple", name = StoreText.Local(R.string.store_mock_badge_purple),
    description = StoreText.Local(R.string.store_mock_badge_description), price = 300,
    image = StoreImage.Local(R.drawable.mock_prop_badge_purple),
    kind = ProductKind.PROP,
    propCategory = PropCategory.SHORT_NUMBER_SIGN,
    signNo = "poshNum"
)

/**
 * The green frame copies this product, keeping MEMBER_AVATAR_FRAME and its description with its
 * own price and image.
 */
internal val mockFrame = StoreProduct(
    id = "frame_flame", name = StoreText.Local(R.string.store_mock_frame_flame),
    description = StoreText.Local(R.string.store_mock_frame_description), price = 500,
    image = StoreImage.Local(R.drawable.mock_prop_frame_flame),
    kind = ProductKind.PROP,
    propCategory = PropCategory.MEMBER_AVATAR_FRAME
)

/**
 * Tabs are declared in ascending order already; load still sorts them. Product ids are distinct
 * across all tabs, so findProduct matches at most one product.
 */
internal val mockTabs: List<StoreServiceTab> = listOf(
    StoreServiceTab(
        id = "tab_membership",
        code = "membership",
        title = StoreText.Local(R.string.store_mock_tab_membership),
        order = 10,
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
                        price = 3_600,
                        originalPrice = 4_800,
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
        code = "props",
        title = StoreText.Local(R.string.store_mock_tab_props),
        order = 20,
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
        code = "ucoin",
        title = StoreText.Local(R.string.store_mock_tab_ucoin),
        order = 30,
        sections = listOf(
            StoreSection(
                id = "exchange",
                title = StoreText.Local(R.string.store_mock_section_exchange),
                products = listOf(
                    mockFrame.copy(
                        id = "frame_green",
                        name = StoreText.Local(R.string.store_mock_frame_green),
                        price = 800,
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
        productId = "vip_quarter"
    ),
    StoreBanner(
        "banner_2",
        StoreImage.Local(R.drawable.mock_banner_two),
        productId = "badge_purple"
    ),
    StoreBanner(
        "banner_3",
        StoreImage.Local(R.drawable.mock_banner_three),
        productId = "frame_flame"
    )
)

/**
 * Four CIRCLE_SIGN props with only silver equipped, plus one equipped RICH_SIGN. This list's order
 * is the starting order that saveOrder permutes.
 */
internal val initialProps = listOf(
    OwnedProp(
        "owned_circle_silver", "circle_silver",
        StoreText.Local(R.string.store_prop_circle_silver),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_silver),
        equipped = true
    ),
    OwnedProp(
        "owned_circle_gold", "circle_gold",
        StoreText.Local(R.string.store_prop_circle_gold),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_gold),
        equipped = false
    ),
    OwnedProp(
        "owned_circle_purple", "circle_purple",
        StoreText.Local(R.string.store_prop_circle_purple),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_purple_gold),
        equipped = false
    ),
    OwnedProp(
        "owned_circle_black", "circle_black",
        StoreText.Local(R.string.store_prop_circle_silver),
        PropCategory.CIRCLE_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_black_diamond),
        equipped = false
    ),
    OwnedProp(
        "owned_rich_sign", "rich_sign",
        StoreText.Local(R.string.store_prop_rich_sign),
        PropCategory.RICH_SIGN,
        StoreImage.Local(com.chat.base.R.drawable.identity_badge_fortune),
        equipped = true,
        signNo = "93fa3a0c51744fb99dfa38ec442156e5"
    )
)

/**
 * Swaps in the replacement at the same position. If no id matches, the list comes back unchanged.
 */
private fun updateOrders(
    orders: List<StoreOrder>,
    replacement: StoreOrder
): List<StoreOrder> = orders.map { order ->
    if (order.id == replacement.id) replacement else order
}

/**
 * Returns props unchanged for a product without a prop category, or one already owned. So repeat
 * purchases never duplicate, and frame_flame becomes owned_frame_flame, unequipped, appended at
 * the end.
 */
private fun addOwnedProp(
    props: List<OwnedProp>,
    product: StoreProduct
): List<OwnedProp> {
    val category = product.propCategory ?: return props
    if (props.any { it.productId == product.id }) return props
    return props + OwnedProp(
        id = "owned_${product.id}",
        productId = product.id,
        name = product.name,
        category = category,
        image = product.image,
        equipped = false,
        signNo = product.signNo
    )
}

/**
 * sortedBy is stable, so tabs with equal order keep their input order.
 */
fun sortServiceTabs(tabs: List<StoreServiceTab>): List<StoreServiceTab> =
    tabs.sortedBy { it.order }

/**
 * PROP products lead to PROPS; all others lead to ORDERS.
 */
private fun mainTabOf(product: StoreProduct): StoreMainTab =
    if (product.kind == ProductKind.PROP) StoreMainTab.PROPS else StoreMainTab.ORDERS

/**
 * Times are relative to nowMillis. Order 1002 was created 5 minutes ago and expires 25 minutes
 * from now, a full 30-minute window, so it stays payable until then.
 */
internal fun createMockOrders(nowMillis: Long): List<StoreOrder> = listOf(
    StoreOrder(
        id = "order_1001",
        productId = "vip_quarter",
        productName = StoreText.Local(R.string.store_mock_vip_quarter),
        amount = 1_100,
        createdAt = nowMillis - 60L * 60L * 1_000L,
        status = StoreOrderStatus.COMPLETED,
        paymentMethod = StorePaymentMethod.UCOIN,
        paidAt = nowMillis - 58L * 60L * 1_000L,
        actualPaidAmount = 1_100,
        productImage = mockVip.orderImage ?: mockVip.image
    ),
    StoreOrder(
        id = "order_1002",
        productId = "frame_flame",
        productName = StoreText.Local(R.string.store_mock_frame_flame),
        amount = 500,
        createdAt = nowMillis - 5L * 60L * 1_000L,
        expiresAt = nowMillis + 25L * 60L * 1_000L,
        status = StoreOrderStatus.PENDING,
        paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
    ),
    StoreOrder(
        id = "order_1003",
        productId = "badge_purple",
        productName = StoreText.Local(R.string.store_mock_badge_purple),
        amount = 300,
        createdAt = nowMillis - 2L * 60L * 60L * 1_000L,
        status = StoreOrderStatus.CANCELLED,
        paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
        cancellationReason = StoreCancellationReason.USER_CANCELLED
    )
)
