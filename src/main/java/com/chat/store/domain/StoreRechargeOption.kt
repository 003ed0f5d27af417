/*
 * One recharge choice pairing a numeric amount with its cash price text.
 */
package com.chat.store.domain

data class StoreRechargeOption(
    val productId: String,
    val title: String,
    val amount: Long,
    val cashPrice: String
)
