/*
 * Closed set of order outcomes, each carrying its order id; only Failed adds a message.
 */
package com.chat.payment.data

sealed class OrderStatus {
    abstract val orderId: String

    data class Success(
        override val orderId: String,
    ) : OrderStatus()

    data class Failed(
        override val orderId: String,
        val message: String,
    ) : OrderStatus()

    data class Unpaid(
        override val orderId: String,
    ) : OrderStatus()
}
