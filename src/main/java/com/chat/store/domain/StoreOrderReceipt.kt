/*
 * Immutable value holding one store order for display: status codes with their text, amounts kept
 * as strings, and its StoreProduct.
 */
package com.chat.store.domain

data class StoreOrderReceipt(
    val displayOrderNo: String,
    val status: String,
    val statusGroup: String,
    val statusText: String,
    val totalAmount: String,
    val actualAmount: String,
    val currency: String,
    val obtainType: String,
    val obtainTypeText: String,
    val giverShortNo: String,
    val rightStatus: Int,
    val artwork: StoreProduct
)
