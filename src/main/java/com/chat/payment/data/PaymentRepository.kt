package com.chat.payment.data

import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentType

/**
 * Orders on the payment server: creating one for a product, and reading whether it has been paid.
 */
interface PaymentRepository {
    suspend fun createOrder(info: OrderInfo, paymentType: PaymentType): Result<CreateOrderResult>

    suspend fun queryOrderStatus(orderId: String): OrderStatus

    /** Queries up to maxRetry times, delayMs apart, while the order stays unpaid. */
    suspend fun queryOrderWithRetry(
        orderId: String,
        paymentType: PaymentType,
        maxRetry: Int,
        delayMs: Long,
    ): OrderStatus
}
