/*
 * Holds one store order as an immutable value with its product, amount, times, status and payment
 * method, plus optional payment, refund, cancellation and receipt details.
 */
package com.chat.store.domain

/**
 * Callers must supply id, productId, productName, amount, createdAt, status and paymentMethod;
 * every other field defaults to null, or to StoreImage.None for productImage.
 */
data class StoreOrder(
    val id: String,
    val productId: String,
    val productName: StoreText,
    val amount: Long,
    val createdAt: Long,
    val expiresAt: Long? = null,
    val status: StoreOrderStatus,
    val paymentMethod: StorePaymentMethod,
    val recipientId: String? = null,
    val cancellationReason: StoreCancellationReason? = null,
    val paidAt: Long? = null,
    val actualPaidAmount: Long? = null,
    val refundedAmount: Long? = null,
    val productImage: StoreImage = StoreImage.None,
    val productDescription: StoreText? = null,
    val receipt: StoreOrderReceipt? = null
)
