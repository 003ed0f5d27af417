/*
 * Immutable snapshot of the whole store screen: balance, banners, tabs, orders and owned props,
 * each with its own load or refresh flags.
 */
package com.chat.store.domain

/**
 * Defaults start idle and empty; balanceAvailable is the only flag that starts true.
 */
data class StoreState(
    val loadStatus: StoreLoadStatus = StoreLoadStatus.IDLE,
    val balance: Long = 0L,
    val banners: List<StoreBanner> = emptyList(),
    val serviceTabs: List<StoreServiceTab> = emptyList(),
    val orders: List<StoreOrder> = emptyList(),
    val ordersState: StoreOrdersState = StoreOrdersState(),
    val ownedProps: List<OwnedProp> = emptyList(),
    val operationInProgress: Boolean = false,
    val balanceAvailable: Boolean = true,
    val balanceRefreshFailed: Boolean = false,
    val propsLoadStatus: StoreLoadStatus = StoreLoadStatus.IDLE,
    val propsRefreshFailed: Boolean = false,
    val propsRefreshing: Boolean = false
)
