package com.chat.payment

import android.app.Activity
import com.chat.payment.model.PaymentResult
import com.chat.payment.model.PaymentType
import com.chat.payment.strategy.PaymentStrategy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One entry point to the payment strategies: which payment types can be offered, and handing a
 * created order's pay URL to the strategy of the chosen type. What the strategy answers is passed
 * on as is; whether an order is paid is known only from querying the order afterwards.
 */
@Singleton
class PaymentFacade @Inject constructor(
    private val strategies: Map<PaymentType, PaymentStrategy>,
) {
    /** The types that have a strategy, in PaymentType's declaration order. */
    val supportedPaymentTypes: List<PaymentType>
        get() = PaymentType.entries.filter { strategies.containsKey(it) }

    suspend fun pay(activity: Activity, paymentType: PaymentType, payUrl: String): PaymentResult {
        val strategy = strategies[paymentType]
            ?: return PaymentResult.Failed(paymentType, "Unsupported payment type: ${paymentType.name}")
        return strategy.pay(activity, payUrl)
            ?: PaymentResult.Failed(paymentType, "No payment result")
    }
}
