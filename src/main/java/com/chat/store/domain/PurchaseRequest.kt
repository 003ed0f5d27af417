/*
 * Holds what one purchase needs; recipientId defaults to null, leaving the recipient unset.
 */
package com.chat.store.domain

data class PurchaseRequest(
    val productId: String,
    val paymentMethod: StorePaymentMethod,
    val recipientId: String? = null,
)
