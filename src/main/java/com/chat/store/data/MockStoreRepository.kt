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

@Singleton
class MockStoreRepository @Inject constructor(
    private val clock: StoreClock,
) : StoreRepository {
    private val loadMutex = Mutex()
    private val operationMutex = Mutex()
    private val _state = MutableStateFlow(initialState())
    override val state: StateFlow<StoreState> = _state.asStateFlow()

    private var failNextLoad = false
    private var requestDelayMillis = 500L
    private var nextOrderNumber = 1004

    /**
     * Built once from the tabs at construction; findProduct returns the first match for an id.
     */
    private val products = getMockTabs().flatMap { tab -> tab.sections.flatMap { section -> section.products } }

    override suspend fun load() {
        loadMutex.withLock {
            // Content loads only once; later calls return before touching the status or the
            // failure flag.
            if (_state.value.loadStatus == StoreLoadStatus.CONTENT) return
            _state.value = _state.value.copy(loadStatus = StoreLoadStatus.LOADING)
            try {
                if (requestDelayMillis > 0) delay(requestDelayMillis)
                // The armed failure is one-shot: it is cleared here so only the next load fails.
                if (failNextLoad) {
                    failNextLoad = false
                    _state.value = _state.value.copy(loadStatus = StoreLoadStatus.ERROR)
                    return
                }
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.CONTENT, banners = getMockBanners(), serviceTabList = getMockTabs().sortServiceTabs())
            } catch (error: CancellationException) {
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.IDLE)
                throw error
            } catch (error: Exception) {
                _state.value = _state.value.copy(loadStatus = StoreLoadStatus.ERROR)
            }
        }
    }

    override suspend fun loadProps() {
        load()
        _state.value = _state.value.copy(propsLoadStatus = _state.value.loadStatus)
    }

    override suspend fun equipProp(ownedPropId: String): StoreActionResult = performOperation {
        val prop = _state.value.ownedPropList.firstOrNull { it.id == ownedPropId } ?: return@performOperation StoreActionResult.NotFound
        if (prop.equipped) return@performOperation StoreActionResult.Success(destination = StoreMainTab.PROPS)
        _state.value = _state.value.let {
            val updated = it.copy(ownedPropList = it.ownedPropList.map { item ->
                when {
                    item.id == prop.id -> item.copy(equipped = true)
                    // Equipping clears other props in the same category, except CIRCLE_SIGN, where
                    // several may be equipped together.
                    item.category == prop.category && prop.category != PropCategory.CIRCLE_SIGN -> item.copy(equipped = false)
                    else -> item
                }
            })
            updated
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    override suspend fun unequipProp(ownedPropId: String): StoreActionResult = performOperation {
        if (_state.value.ownedPropList.none { it.id == ownedPropId }) return@performOperation StoreActionResult.NotFound
        _state.value = _state.value.let {
            it.copy(ownedPropList = it.ownedPropList.map { item -> if (item.id == ownedPropId) item.copy(equipped = false) else item })
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    override suspend fun saveCirclePropOrder(orderedIds: List<String>): StoreActionResult = performOperation {
        val props = _state.value.ownedPropList
        val circleProps = props.filter { it.category == PropCategory.CIRCLE_SIGN }
        val lookup = circleProps.associateBy { it.id }
        // orderedIds must be an exact permutation of the owned CIRCLE_SIGN ids. A duplicate,
        // missing or unknown id fails the size or set check.
        if (orderedIds.size != lookup.size || orderedIds.toSet() != lookup.keys) return@performOperation StoreActionResult.NotFound
        // The reordered props fill the slots the circle props already occupy, so other props keep
        // their places. For example, [A, c1, B, c2] with order [c2, c1] becomes [A, c2, B, c1].
        val ordered = orderedIds.map { lookup.getValue(it) }.iterator()
        _state.value = _state.value.let {
            val updated = it.copy(ownedPropList = props.map { item ->
                if (item.category == PropCategory.CIRCLE_SIGN) ordered.next() else item
            })
            updated
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    override suspend fun createOrder(request: PurchaseRequest): StoreActionResult = performOperation {
        val product = findProduct(request.productId) ?: return@performOperation StoreActionResult.NotFound
        // A null recipient means buying for oneself. A recipient that is blank after trimming is
        // rejected rather than treated as self.
        val recipientId = request.recipientId?.trim()?.ifEmpty { null }.also { if (request.recipientId != null && it == null) return@performOperation StoreActionResult.ValidationError(StoreValidationError.RECIPIENT_REQUIRED) }
        if (recipientId != null && request.paymentMethod != StorePaymentMethod.UCOIN) return@performOperation StoreActionResult.ValidationError(StoreValidationError.GIFT_UCOIN_ONLY)
        // The balance is checked only for UCOIN.
        if (request.paymentMethod == StorePaymentMethod.UCOIN && _state.value.balance < product.price) {
            return@performOperation StoreActionResult.InsufficientBalance(required = product.price, available = _state.value.balance)
        }
        // Alipay/WeChat orders stay pending until paid; every other method settles at once.
        val immediatePayment = request.paymentMethod != StorePaymentMethod.ALIPAY_WECHAT
        // Ids count up from order_1004 for the lifetime of this instance.
        val id = "order_" + (nextOrderNumber++)
        val createdAt = clock.nowMillis()
        val order = StoreOrder(
            id = id,
            productId = product.id,
            productName = product.name,
            amount = product.price,
            createdAt = createdAt,
            expiresAt = if (immediatePayment) null else clock.nowMillis() + ORDER_EXPIRY_MILLIS,
            status = if (immediatePayment) StoreOrderStatus.COMPLETED else StoreOrderStatus.PENDING,
            paymentMethod = request.paymentMethod,
            recipientId = recipientId,
            paidAt = if (immediatePayment) clock.nowMillis() else null,
            actualPaidAmount = if (immediatePayment) product.price else null,
            productImage = product.orderImage ?: product.image,
            productDescription = product.description
        )
        _state.value = _state.value.let { state ->
            val updated = state.copy(orders = listOf(order) + state.orders)
            if (immediatePayment) {
                val afterBalance = updated.copy(balance = updated.balance - product.price)
                // Only a self-purchase of a PROP is added to the owned list; a gifted prop is not.
                if (recipientId == null && product.kind == ProductKind.PROP) afterBalance.copy(ownedPropList = afterBalance.ownedPropList.addOwnedProp(product)) else afterBalance
            } else {
                updated
            }
        }
        // A gift goes to ORDERS, an immediate self-purchase to the product's tab, and a pending
        // order has no destination.
        StoreActionResult.Success(orderId = order.id, destination = if (recipientId != null) StoreMainTab.ORDERS else if (immediatePayment) product.getMainTab() else null)
    }

    override suspend fun payOrder(orderId: String): StoreActionResult = performOperation {
        val order = findOrder(orderId) ?: return@performOperation StoreActionResult.NotFound
        if (order.status != StoreOrderStatus.PENDING) return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_STATE_CHANGED)
        // A null expiresAt never expires. The check is inclusive, so an order whose expiresAt
        // equals now is already expired.
        if ((order.expiresAt ?: Long.MAX_VALUE) <= clock.nowMillis()) {
            // Runs under the lock performOperation already holds. It must not take operationMutex
            // itself, because Mutex is not reentrant and would deadlock here.
            expirePendingOrders()
            return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_EXPIRED)
        }
        val product = findProduct(order.productId) ?: return@performOperation StoreActionResult.NotFound
        val paid = order.copy(expiresAt = null, status = StoreOrderStatus.COMPLETED, paidAt = clock.nowMillis(), actualPaidAmount = order.amount)
        _state.value = _state.value.let { state ->
            val base = state.copy(orders = state.orders.updateOrders(paid))
            if (order.recipientId == null && product.kind == ProductKind.PROP) base.copy(ownedPropList = base.ownedPropList.addOwnedProp(product)) else base
        }
        StoreActionResult.Success(orderId = order.id, destination = product.getMainTab())
    }

    override suspend fun cancelOrder(orderId: String): StoreActionResult = performOperation {
        val order = findOrder(orderId) ?: return@performOperation StoreActionResult.NotFound
        if (order.status != StoreOrderStatus.PENDING) return@performOperation StoreActionResult.ValidationError(StoreValidationError.PENDING_ONLY)
        _state.value = _state.value.let { it.copy(orders = it.orders.updateOrders(order.copy(expiresAt = null, status = StoreOrderStatus.CANCELLED, cancellationReason = StoreCancellationReason.USER_CANCELLED))) }
        StoreActionResult.Success(orderId = order.id, destination = StoreMainTab.ORDERS)
    }

    /**
     * Waits for the lock rather than returning AlreadyProcessing, so a sweep is never skipped. It
     * also leaves isOperationInProgress untouched.
     */
    override suspend fun expireOrders(): Unit = operationMutex.withLock { expirePendingOrders() }

    override suspend fun recharge(amount: Long): StoreActionResult = performOperation {
        // Only these three amounts are accepted.
        if (amount !in setOf(100L, 500L, 1000L)) return@performOperation StoreActionResult.ValidationError(StoreValidationError.UNSUPPORTED_RECHARGE)
        _state.value = _state.value.let { it.copy(balance = it.balance + amount) }
        StoreActionResult.Success()
    }

    override suspend fun getRechargeOptions(): List<StoreRechargeOption> = emptyList()

    override fun findProduct(productId: String): StoreProduct? = products.firstOrNull { it.id == productId }

    override fun findOrder(orderId: String): StoreOrder? = _state.value.orders.firstOrNull { it.id == orderId }

    /**
     * Uses tryLock so an overlapping call returns AlreadyProcessing at once instead of queueing.
     * The finally block clears isOperationInProgress and releases the lock on every exit,
     * including cancellation during the delay or a throw from block.
     */
    private suspend fun performOperation(block: suspend () -> StoreActionResult): StoreActionResult {
        if (!operationMutex.tryLock()) return StoreActionResult.AlreadyProcessing
        try {
            _state.value = _state.value.copy(isOperationInProgress = true)
            if (requestDelayMillis > 0) delay(requestDelayMillis / 2)
            return block()
        } finally {
            _state.value = _state.value.copy(isOperationInProgress = false)
            operationMutex.unlock()
        }
    }

    private fun expirePendingOrders() {
        val now = clock.nowMillis()
        _state.value = _state.value.let { state ->
            state.copy(orders = state.orders.map { order ->
                if (order.status == StoreOrderStatus.PENDING && (order.expiresAt ?: Long.MAX_VALUE) <= now) order.copy(expiresAt = null, status = StoreOrderStatus.CANCELLED, cancellationReason = StoreCancellationReason.PAYMENT_TIMEOUT) else order
            })
        }
    }

    private fun initialState(): StoreState = StoreState(balance = 1200, orders = mockOrdersAt(clock.nowMillis()).sortedByDescending { it.createdAt }, ownedPropList = getInitialProps())

    fun armLoadFailure() {
        failNextLoad = true
    }
    companion object {
        /**
         * 30 min × 60 s × 1000 ms = 1,800,000 ms.
         */
        const val ORDER_EXPIRY_MILLIS = 30 * 60 * 1000L
        /**
         * The default of 0 skips every simulated delay; the injected constructor keeps 500 ms.
         */
        fun create(clock: StoreClock, requestDelayMillis: Long = 0): MockStoreRepository = MockStoreRepository(clock).also { it.requestDelayMillis = requestDelayMillis }
    }
}
