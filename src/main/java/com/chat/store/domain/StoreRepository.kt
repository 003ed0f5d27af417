package com.chat.store.domain

import kotlinx.coroutines.flow.StateFlow

/**
 * The store's data: catalog, balance, owned props and orders, held in one [state] that the
 * screens observe. Actions answer with a [StoreActionResult].
 */
interface StoreRepository {
    val state: StateFlow<StoreState>

    /** Loads the catalog tabs and banners once. */
    suspend fun load()

    /** Loads again; forceRefresh also reloads content already held. */
    suspend fun refresh(forceRefresh: Boolean = false) = load()

    /** Reloads the store page after a failed load. */
    suspend fun refreshStoreState() = refresh(forceRefresh = true)

    /** Drops cached tab pages, so the next tab load fetches them again. */
    suspend fun clearCache() {}

    /** Loads the products of one service tab; keepPage reloads the pages already shown. */
    suspend fun loadTab(tabId: String, keepPage: Boolean = false, forceRefresh: Boolean = false) = load()

    suspend fun refreshProps()

    suspend fun refreshBalance() {}

    /** Loads the first page of orders for filter (the current one when null). */
    suspend fun fetchOrders(filter: StoreOrderFilter? = null, forceRefresh: Boolean = false) {}

    /** Reloads the orders and balance after an order changed. */
    suspend fun refreshOrderState() = expireOrders()

    /** Brings an order the state doesn't hold yet into it. */
    suspend fun restoreSavedOrder(orderId: String): StoreRestoreResult =
        if (findOrder(orderId) != null) StoreRestoreResult.FOUND else StoreRestoreResult.NOT_FOUND

    /** Brings a product the loaded tabs don't hold into the catalog. */
    suspend fun restoreProduct(productId: String): StoreRestoreResult =
        if (findProduct(productId) != null) StoreRestoreResult.FOUND else StoreRestoreResult.NOT_FOUND

    suspend fun equipProp(ownedPropId: String): StoreActionResult

    suspend fun unequipProp(ownedPropId: String): StoreActionResult

    suspend fun saveOrder(orderedIds: List<String>): StoreActionResult

    suspend fun createOrder(request: PurchaseRequest): StoreActionResult

    suspend fun payOrder(orderId: String): StoreActionResult

    suspend fun cancelOrder(orderId: String): StoreActionResult

    suspend fun expireOrders()

    suspend fun recharge(amount: Long): StoreActionResult

    suspend fun fetchRechargeItems(): List<StoreRechargeOption>

    fun findProduct(productId: String): StoreProduct?

    fun findOrder(orderId: String): StoreOrder?

    /** Forgets the signed-out user's store data: orders, balance, props and fetched pages. */
    fun clearSession()
}
