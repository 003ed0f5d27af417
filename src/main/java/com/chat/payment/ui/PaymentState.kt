/*
 * Sealed states of a payment flow: Paying and Pending carry an order id, Success the result, and
 * Failed a message.
 */
package com.chat.payment.ui

import com.chat.payment.model.PaymentResult

/**
 * 支付状态
 */
sealed class PaymentState {
    object Idle : PaymentState()
    object CreatingOrder : PaymentState()
    data class Paying(val orderId: String) : PaymentState()
    data class Success(val result: PaymentResult) : PaymentState()
    data class Failed(val message: String) : PaymentState()
    data class Pending(val orderId: String) : PaymentState()
}
