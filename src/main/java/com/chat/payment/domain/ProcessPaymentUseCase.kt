/*
 * Returns a cold flow that, on each collection, creates an order through the repository and then
 * passes the returned pay URL to the payment facade. A successful order gives Paying with its
 * order id before the payment SDK is launched. A failed creation or any thrown exception is mapped
 * through toApiFailure into one Failed state carrying that message.
 */
package com.chat.payment.domain

import android.app.Activity
import com.chat.api.result.toApiFailure
import com.chat.payment.PaymentFacade
import com.chat.payment.data.PaymentRepository
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentType
import com.chat.payment.ui.PaymentState
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * 处理支付流程的 UseCase
 *
 * 完整流程：
 * 1. 创建订单
 * 2. 调起第三方 SDK 支付
 * 3. 创建订单失败或流程异常时发射失败状态
 */
class ProcessPaymentUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val paymentFacade: PaymentFacade
) {
    /**
     * 执行支付流程
     *
     * @param activity Activity 上下文
     * @param orderInfo 订单信息
     * @param paymentType 支付类型
     * @return Flow<PaymentState> 支付状态流
     */
    operator fun invoke(
        activity: Activity,
        orderInfo: OrderInfo,
        paymentType: PaymentType
    ): Flow<PaymentState> = flow {
        try {
            Timber.d("ProcessPaymentUseCase: 开始创建订单")
            val result = paymentRepository.createOrder(orderInfo, paymentType)
            // Only one of the two branches runs, so this step adds either Paying or Failed.
            result.onSuccess { createOrderResult ->
                Timber.d("ProcessPaymentUseCase: 创建订单成功 - orderId: ${createOrderResult.orderId}")
                // 订单创建成功，发射 Paying 状态
                emit(PaymentState.Paying(orderId = createOrderResult.orderId))

                // 订单创建成功，调起支付
                Timber.d("ProcessPaymentUseCase: 调起支付 - orderId: ${createOrderResult.orderId}")
                // Runs after Paying is emitted, so if pay throws, the outer catch emits Failed
                // after Paying.
                paymentFacade.pay(
                    activity = activity,
                    paymentType = paymentType,
                    payUrl = createOrderResult.payUrl
                )
            }.onFailure { exception ->
                Timber.e(exception, "ProcessPaymentUseCase: ${exception.javaClass.simpleName}")
                val apiFailure = exception.toApiFailure()
                emit(PaymentState.Failed(message = apiFailure.message))
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector is not turned into a Failed emission by
            // the Exception branch below.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "ProcessPaymentUseCase: 支付流程异常")
            val apiFailure = e.toApiFailure()
            emit(PaymentState.Failed(message = apiFailure.message))
        }
    }
}
