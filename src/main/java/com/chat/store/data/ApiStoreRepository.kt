/*
 * Implements StoreRepository over four server sources by keeping one StoreState in a
 * MutableStateFlow and replacing it with copies as data arrives. load fetches the tab list once
 * under loadMutex and starts a background collector of balance updates. loadTab fetches pages
 * through a cache keyed by tab code, keyword and page, then merges them into sections. The load
 * paths share one status pattern: LOADING when nothing is shown, a refreshing flag when content
 * exists, and the earlier status restored on cancellation before rethrowing. Prop and order
 * actions go through performOperation, which admits one at a time through operationMutex.
 */
package com.chat.store.data

import com.chat.store.domain.OwnedProp
import com.chat.store.domain.PropCategory
import com.chat.store.domain.PurchaseRequest
import com.chat.store.domain.StoreActionResult
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreRechargeOption
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreRestoreResult
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import com.chat.store.domain.StoreValidationError
import com.chat.store.domain.isUCoinRechargeProduct
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The store over the server: tabs and pages from the catalog source, the balance from the user's
 * channel, owned props and orders from their sources. Orders are created and paid through the
 * payment flow (UCoinPurchaseViewModel, the cashier); this repository only reads what the server
 * says of them, so nothing here marks an order paid by itself.
 */
@Singleton
class ApiStoreRepository @Inject constructor(
    private val catalog: StoreCatalogSource,
    private val balanceSource: ChannelStoreBalanceSource,
    private val propsSource: StorePropsSource,
    private val ordersSource: StoreOrdersSource,
) : StoreRepository {
    /**
     * Every change goes through update with copy, which retries on contention, so concurrent
     * writers don't drop each other's fields.
     */
    private val _state = MutableStateFlow(StoreState())
    override val state: StateFlow<StoreState> = _state.asStateFlow()

    /**
     * loadMutex serializes load; operationMutex is shared by the user actions and expireOrders.
     */
    private val loadMutex = Mutex()
    private val operationMutex = Mutex()
    /**
     * Runs the balance collector outside any caller's coroutine, so it keeps collecting after load
     * returns until clearSession cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guarded by synchronized(this); non-null means a collector is running.
     */
    private var balanceJob: Job? = null

    /** Pages already fetched per tab code and keyword, dropped by clearCache. */
    private val pageCache = mutableMapOf<String, StoreCatalogPage>()

    /** Products found by restoreProduct that no loaded tab holds. */
    private val restoredProducts = mutableMapOf<String, StoreProduct>()

    override suspend fun load() {
        // Called before the lock, so the balance collector starts even when the catalog is already
        // loaded.
        watchBalance()
        loadMutex.withLock {
            // Once tabs are loaded, later calls return without fetching; refresh with forceRefresh
            // first moves the status back to IDLE to get past this.
            if (_state.value.loadStatus == StoreLoadStatus.CONTENT) return
            _state.update { it.copy(loadStatus = StoreLoadStatus.LOADING) }
            try {
                val tabs = catalog.load()
                _state.update { it.copy(loadStatus = StoreLoadStatus.CONTENT, serviceTabs = tabs) }
            } catch (error: CancellationException) {
                // A cancelled load returns to IDLE rather than ERROR, so the next load simply
                // tries again.
                _state.update { it.copy(loadStatus = StoreLoadStatus.IDLE) }
                throw error
            } catch (error: Exception) {
                _state.update { it.copy(loadStatus = StoreLoadStatus.ERROR) }
            }
        }
    }

    override suspend fun refresh(forceRefresh: Boolean) {
        if (forceRefresh) {
            clearCache()
            // Only CONTENT is reset to IDLE; LOADING and ERROR stay, and load fetches again from
            // either.
            _state.update { it.copy(loadStatus = if (it.loadStatus == StoreLoadStatus.CONTENT) StoreLoadStatus.IDLE else it.loadStatus) }
        }
        // Ids are taken before load may replace serviceTabs, so only tabs that had content get
        // reloaded and tabs never opened stay unloaded.
        val loadedTabs = _state.value.serviceTabs.filter { it.loadStatus == StoreLoadStatus.CONTENT }.map { it.id }
        load()
        // Each such tab reloads page 1 with the cache bypassed, whether or not this refresh was
        // forced.
        loadedTabs.forEach { loadTab(it, forceRefresh = true) }
        refreshBalance()
    }

    override suspend fun refreshStoreState() = refresh(forceRefresh = true)

    override suspend fun clearCache() {
        synchronized(pageCache) { pageCache.clear() }
    }

    override suspend fun loadTab(tabId: String, keepPage: Boolean, forceRefresh: Boolean) {
        // An unknown tab id does nothing.
        val tab = _state.value.serviceTabs.firstOrNull { it.id == tabId } ?: return
        // A loaded tab is fetched again only when keepPage or forceRefresh is set.
        if (tab.loadStatus == StoreLoadStatus.CONTENT && !keepPage && !forceRefresh) return
        // A tab already loading or refreshing is left alone, so its pages aren't fetched twice.
        if (tab.loadStatus == StoreLoadStatus.LOADING || tab.refreshing) return
        val hadContent = tab.loadStatus == StoreLoadStatus.CONTENT
        updateTab(tabId) {
            // With content shown, the sections stay visible under a refreshing flag; otherwise the
            // tab shows LOADING.
            if (hadContent) it.copy(refreshing = true, refreshFailed = false) else it.copy(loadStatus = StoreLoadStatus.LOADING)
        }
        // keepPage fetches again every page the tab already shows.
        val lastPage = if (keepPage) (tab.nextPage - 1).coerceAtLeast(1) else 1
        try {
            var sections = emptyList<StoreSection>()
            var hasMore = false
            // Pages are fetched in order and merged, and hasMore comes from the last one.
            for (page in 1..lastPage) {
                val result = loadPage(tab.code, page, tab.keyword, useCache = !forceRefresh)
                sections = mergeSections(sections, result.sections)
                hasMore = result.hasMore
            }
            // nextPage stays one past the last page fetched, which is what keepPage reads next
            // time.
            updateTab(tabId) {
                it.copy(
                    sections = sections,
                    loadStatus = StoreLoadStatus.CONTENT,
                    nextPage = lastPage + 1,
                    hasMore = hasMore,
                    refreshing = false,
                    refreshFailed = false,
                    loadMoreFailed = false,
                )
            }
        } catch (error: CancellationException) {
            // Cancellation leaves the tab as it was before this call: CONTENT if it had sections,
            // otherwise IDLE.
            updateTab(tabId) { it.copy(loadStatus = if (hadContent) StoreLoadStatus.CONTENT else StoreLoadStatus.IDLE, refreshing = false) }
            throw error
        } catch (error: Exception) {
            updateTab(tabId) {
                // A failed refresh keeps the shown sections and flags refreshFailed; a failed
                // first load shows ERROR.
                if (hadContent) it.copy(refreshing = false, refreshFailed = true) else it.copy(loadStatus = StoreLoadStatus.ERROR)
            }
        }
    }

    override suspend fun refreshProps() {
        val hadContent = _state.value.propsLoadStatus == StoreLoadStatus.CONTENT
        _state.update {
            if (hadContent) it.copy(propsRefreshing = true, propsRefreshFailed = false) else it.copy(propsLoadStatus = StoreLoadStatus.LOADING)
        }
        try {
            // checkNotNull turns a null answer into an IllegalStateException, which is handled as
            // a failure below.
            val props = checkNotNull(propsSource.loadProps())
            _state.update {
                it.copy(ownedProps = props, propsLoadStatus = StoreLoadStatus.CONTENT, propsRefreshing = false, propsRefreshFailed = false)
            }
        } catch (error: CancellationException) {
            _state.update { it.copy(propsLoadStatus = if (hadContent) StoreLoadStatus.CONTENT else StoreLoadStatus.IDLE, propsRefreshing = false) }
            throw error
        } catch (error: Exception) {
            _state.update {
                if (hadContent) it.copy(propsRefreshing = false, propsRefreshFailed = true) else it.copy(propsLoadStatus = StoreLoadStatus.ERROR)
            }
        }
    }

    override suspend fun refreshBalance() {
        try {
            // A null balance is stored as 0 with balanceAvailable false.
            val balance = balanceSource.refreshBalance()
            _state.update {
                it.copy(balance = balance ?: 0L, balanceAvailable = balance != null, balanceRefreshFailed = false)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // On failure the last known balance stays and only the flag is raised.
            _state.update { it.copy(balanceRefreshFailed = true) }
        }
    }

    override suspend fun fetchOrders(filter: StoreOrderFilter?, forceRefresh: Boolean) {
        val current = _state.value.ordersState
        val target = filter ?: current.filter
        if (!forceRefresh && target == current.filter && current.loadStatus == StoreLoadStatus.CONTENT) return
        // It counts as a refresh only when the same filter already has content; a new filter
        // switches at once and shows LOADING.
        val refreshing = target == current.filter && current.loadStatus == StoreLoadStatus.CONTENT
        _state.update {
            it.copy(
                ordersState = if (refreshing) {
                    it.ordersState.copy(refreshing = true, refreshFailed = false)
                } else {
                    it.ordersState.copy(filter = target, loadStatus = StoreLoadStatus.LOADING)
                },
            )
        }
        try {
            // Always page 1: the order list is replaced, and nextPage becomes 2 for loading more.
            val page = checkNotNull(ordersSource.loadOrders(target, 1))
            _state.update {
                it.copy(
                    orders = page.orders,
                    ordersState = it.ordersState.copy(
                        filter = target,
                        loadStatus = StoreLoadStatus.CONTENT,
                        nextPage = 2,
                        hasMore = page.hasMore,
                        loadingMore = false,
                        loadMoreFailed = false,
                        refreshing = false,
                        refreshFailed = false,
                        refreshVersion = it.ordersState.refreshVersion + 1,
                    ),
                )
            }
        } catch (error: CancellationException) {
            // Cancellation restores CONTENT when a refresh was running, otherwise IDLE.
            _state.update { it.copy(ordersState = it.ordersState.copy(refreshing = false, loadStatus = if (refreshing) StoreLoadStatus.CONTENT else StoreLoadStatus.IDLE)) }
            throw error
        } catch (error: Exception) {
            _state.update {
                it.copy(
                    ordersState = if (refreshing) {
                        it.ordersState.copy(refreshing = false, refreshFailed = true)
                    } else {
                        it.ordersState.copy(loadStatus = StoreLoadStatus.ERROR)
                    },
                )
            }
        }
    }

    override suspend fun refreshOrderState() = expireOrders()

    override suspend fun restoreSavedOrder(orderId: String): StoreRestoreResult {
        // An order already held answers FOUND without a request.
        if (findOrder(orderId) != null) return StoreRestoreResult.FOUND
        return try {
            // Only the first page of all orders is searched, so an order beyond it gives
            // NOT_FOUND.
            val order = checkNotNull(ordersSource.loadOrders(StoreOrderFilter.ALL, 1)).orders.firstOrNull { it.id == orderId }
                ?: return StoreRestoreResult.NOT_FOUND
            // Appended so that findOrder finds it from now on.
            _state.update { it.copy(orders = it.orders + order) }
            StoreRestoreResult.FOUND
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            StoreRestoreResult.FAILED
        }
    }

    override suspend fun restoreProduct(productId: String): StoreRestoreResult {
        if (findProduct(productId) != null) return StoreRestoreResult.FOUND
        return try {
            // Kept in restoredProducts, which findProduct checks after the tabs, until
            // clearSession.
            val product = catalog.findShortNumber(productId) ?: return StoreRestoreResult.NOT_FOUND
            synchronized(restoredProducts) { restoredProducts[productId] = product }
            StoreRestoreResult.FOUND
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            StoreRestoreResult.FAILED
        }
    }

    override suspend fun equipProp(ownedPropId: String): StoreActionResult = wearProp(ownedPropId, true)

    override suspend fun unequipProp(ownedPropId: String): StoreActionResult = wearProp(ownedPropId, false)

    override suspend fun saveOrder(orderedIds: List<String>): StoreActionResult = performOperation {
        val props = _state.value.ownedProps
        // Owned CIRCLE_SIGN props by id; other categories take no part in the reorder.
        val lookup = props.filter { it.category == PropCategory.CIRCLE_SIGN }.associateBy { it.id }
        // The ids must be exactly the owned circle props, each once.
        if (orderedIds.size != lookup.size || orderedIds.toSet() != lookup.keys) return@performOperation StoreActionResult.NotFound
        val ordered = orderedIds.map { lookup.getValue(it) }
        // The server is updated first; if it throws, performOperation answers Failure and the
        // state is unchanged.
        propsSource.replaceProps(ordered)
        _state.update { state ->
            val iterator = ordered.iterator()
            // Circle props fill the slots circle props held, in the new order: [x, a, y, b] with
            // order [b, a] becomes [x, b, y, a].
            state.copy(ownedProps = state.ownedProps.map { if (it.category == PropCategory.CIRCLE_SIGN && iterator.hasNext()) iterator.next() else it })
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    /**
     * Orders are created by the purchase flow against the server, which answers with the order to
     * pay; the store page itself places none.
     */
    override suspend fun createOrder(request: PurchaseRequest): StoreActionResult {
        val product = findProduct(request.productId) ?: return StoreActionResult.NotFound
        if (!product.purchaseAvailable) return StoreActionResult.ValidationError(StoreValidationError.SERVICE_UNAVAILABLE)
        return StoreActionResult.Failure("Orders are placed through the payment flow")
    }

    /**
     * Settles nothing itself: it reads the order again from the server and answers Success only
     * when the server reports it completed (paid through the cashier).
     */
    override suspend fun payOrder(orderId: String): StoreActionResult = performOperation {
        val order = findOrder(orderId) ?: return@performOperation StoreActionResult.NotFound
        // Only a pending order can be checked for payment.
        if (order.status != StoreOrderStatus.PENDING) return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_STATE_CHANGED)
        // A null expiresAt never expires. This calls the private expirePendingOrders because
        // operationMutex is already held here and Mutex isn't reentrant, so expireOrders would
        // wait forever.
        if ((order.expiresAt ?: Long.MAX_VALUE) <= System.currentTimeMillis()) {
            expirePendingOrders()
            return@performOperation StoreActionResult.ValidationError(StoreValidationError.ORDER_EXPIRED)
        }
        // Read again from the first page of all orders; an order not on that page gives NotFound.
        val fresh = checkNotNull(ordersSource.loadOrders(StoreOrderFilter.ALL, 1)).orders.firstOrNull { it.id == orderId }
            ?: return@performOperation StoreActionResult.NotFound
        // The server's copy replaces the held order whatever its status, so the state matches the
        // server even when the answer is Failure.
        _state.update { it.copy(orders = it.orders.map { item -> if (item.id == orderId) fresh else item }) }
        if (fresh.status != StoreOrderStatus.COMPLETED) return@performOperation StoreActionResult.Failure("Order not paid")
        StoreActionResult.Success(orderId = fresh.id, destination = StoreMainTab.ORDERS)
    }

    override suspend fun cancelOrder(orderId: String): StoreActionResult {
        val order = findOrder(orderId) ?: return StoreActionResult.NotFound
        // A non-pending order gets PENDING_ONLY; a pending one gets Failure, since no cancel call
        // is made here.
        if (order.status != StoreOrderStatus.PENDING) return StoreActionResult.ValidationError(StoreValidationError.PENDING_ONLY)
        return StoreActionResult.Failure("Orders can't be cancelled here")
    }

    /**
     * Waits for the lock rather than using tryLock, so expiry runs after any action in progress.
     */
    override suspend fun expireOrders(): Unit = operationMutex.withLock { expirePendingOrders() }

    /** Recharges are bought as UCoin recharge products through the payment flow. */
    override suspend fun recharge(amount: Long): StoreActionResult =
        StoreActionResult.ValidationError(StoreValidationError.UNSUPPORTED_RECHARGE)

    /** The recharge products of the "UCoin" tab, in server order. */
    override suspend fun fetchRechargeItems(): List<StoreRechargeOption> =
        loadPage("UCoin", 1, "", useCache = false).sections
            .flatMap { it.products }
            .filter { it.isUCoinRechargeProduct() }
            .map { product ->
                StoreRechargeOption(
                    productId = product.id,
                    title = product.imageTitle.ifBlank { product.imageValue },
                    amount = product.imageValue.toLongOrNull() ?: product.price,
                    cashPrice = product.displayPrice,
                )
            }

    /**
     * The loaded tabs are searched first, in tab and section order, then restoredProducts.
     */
    override fun findProduct(productId: String): StoreProduct? =
        _state.value.serviceTabs.asSequence()
            .flatMap { it.sections.asSequence() }
            .flatMap { it.products.asSequence() }
            .firstOrNull { it.id == productId }
            ?: synchronized(restoredProducts) { restoredProducts[productId] }

    /**
     * Only orders held in the state are found; restoreSavedOrder can add one from the server.
     */
    override fun findOrder(orderId: String): StoreOrder? = _state.value.orders.firstOrNull { it.id == orderId }

    override fun clearSession() {
        // This is the same lock as watchBalance, so a concurrent load can't start a collector
        // between the cancel and the reset.
        synchronized(this) {
            balanceJob?.cancel()
            balanceJob = null
        }
        synchronized(pageCache) { pageCache.clear() }
        synchronized(restoredProducts) { restoredProducts.clear() }
        // balanceJob is null now, so the next load starts a new collector.
        _state.value = StoreState()
    }

    private suspend fun wearProp(ownedPropId: String, worn: Boolean): StoreActionResult = performOperation {
        val prop = _state.value.ownedProps.firstOrNull { it.id == ownedPropId } ?: return@performOperation StoreActionResult.NotFound
        // A prop already in the requested state answers Success without calling the server.
        if (prop.equipped == worn) return@performOperation StoreActionResult.Success(destination = StoreMainTab.PROPS)
        // The server is updated first; if it throws, performOperation answers Failure and the
        // state is unchanged.
        propsSource.updateProp(prop, worn)
        _state.update { state ->
            state.copy(ownedProps = state.ownedProps.map { item -> if (item.id == prop.id) item.copy(equipped = worn) else item })
        }
        StoreActionResult.Success(destination = StoreMainTab.PROPS)
    }

    private suspend fun loadPage(code: String, page: Int, keyword: String, useCache: Boolean): StoreCatalogPage {
        // NUL separators keep the parts apart; for example code "UCoin", keyword "" and page 1
        // give "UCoin", NUL, NUL, "1".
        val key = "$code\u0000$keyword\u0000$page"
        // A load with useCache false still stores its result below, so a forced load refreshes the
        // cache.
        if (useCache) synchronized(pageCache) { pageCache[key] }?.let { return it }
        val result = catalog.loadPage(code, page, keyword)
        synchronized(pageCache) { pageCache[key] = result }
        return result
    }

    private fun updateTab(tabId: String, change: (StoreServiceTab) -> StoreServiceTab) {
        // If no tab has this id, the tab list stays the same.
        _state.update { state -> state.copy(serviceTabs = state.serviceTabs.map { if (it.id == tabId) change(it) else it }) }
    }

    private fun watchBalance() {
        synchronized(this) {
            // Only one collector runs at a time.
            if (balanceJob != null) return
            balanceJob = scope.launch {
                // Each emitted balance overwrites the state; a null balance becomes 0 with
                // balanceAvailable false.
                balanceSource.accountBalances.collect { balance ->
                    _state.update { it.copy(balance = balance.balance ?: 0L, balanceAvailable = balance.balance != null) }
                }
            }
        }
    }

    private fun expirePendingOrders() {
        // One timestamp is used for every order, so all are judged against the same moment.
        val now = System.currentTimeMillis()
        _state.update { state ->
            state.copy(orders = state.orders.map { order ->
                if (order.status == StoreOrderStatus.PENDING && (order.expiresAt ?: Long.MAX_VALUE) <= now) {
                    // An expired pending order is cancelled with PAYMENT_TIMEOUT and its expiry
                    // cleared; an order with a null expiresAt is never cancelled here.
                    order.copy(expiresAt = null, status = StoreOrderStatus.CANCELLED, cancellationReason = com.chat.store.domain.StoreCancellationReason.PAYMENT_TIMEOUT)
                } else {
                    order
                }
            })
        }
    }

    private suspend fun performOperation(block: suspend () -> StoreActionResult): StoreActionResult {
        // tryLock makes a second action answer AlreadyProcessing at once instead of waiting.
        if (!operationMutex.tryLock()) return StoreActionResult.AlreadyProcessing
        try {
            _state.update { it.copy(operationInProgress = true) }
            return block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Other exceptions become Failure carrying the message, or an empty string when there
            // is none.
            return StoreActionResult.Failure(error.message.orEmpty())
        } finally {
            // The finally block clears the flag and unlocks on every exit, cancellation included.
            _state.update { it.copy(operationInProgress = false) }
            operationMutex.unlock()
        }
    }
}

/** Appends the products of a later page to the section of the same id, keeping the first of each product id. */
internal fun mergeSections(current: List<StoreSection>, next: List<StoreSection>): List<StoreSection> {
    // Example: current [S1{p1, p2}] and next [S1{p2, p3}, S2{p4}] give [S1{p1, p2, p3}, S2{p4}].
    val merged = current.toMutableList()
    next.forEach { section ->
        val index = merged.indexOfFirst { it.id == section.id }
        if (index < 0) {
            merged += section
        } else {
            // distinctBy keeps the first occurrence, so the copy from the earlier page wins.
            merged[index] = merged[index].copy(products = (merged[index].products + section.products).distinctBy { it.id })
        }
    }
    return merged
}
