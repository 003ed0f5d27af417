/*
 * Pairs the id of a created order with its pay URL.
 */
package com.chat.payment.data

data class CreateOrderResult(
    val orderId: String,
    val payUrl: String,
)
