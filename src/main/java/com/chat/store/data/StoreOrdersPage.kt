/*
 * Holds one page of store orders and a hasMore flag with no default.
 */
package com.chat.store.data

import com.chat.store.domain.StoreOrder

data class StoreOrdersPage(
    val orders: List<StoreOrder>,
    val hasMore: Boolean,
)
