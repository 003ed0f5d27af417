package com.chat.payment.domain

import com.chat.payment.data.OrderStatus
import com.chat.payment.data.PaymentRepository
import com.chat.payment.model.PaymentResult
import com.chat.payment.model.PaymentType
import com.chat.payment.ui.PaymentState
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * 主动查询订单状态的 UseCase
 *
 * 流程：
 * 1. 轮询订单状态直到确认最终状态或超时
 * 2. 按订单状态发射支付状态
 */
class QueryOrderUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
) {
    /**
     * 查询订单状态
     *
     * @param orderId 服务端订单号
     * @param paymentType 支付类型
     * @return Flow<PaymentState> 支付状态流
     */
    operator fun invoke(orderId: String, paymentType: PaymentType): Flow<PaymentState> = flow {
        try {
            Timber.d("QueryOrderUseCase: 开始查询订单 - orderId: $orderId")

            // The 60 s cap equals 30 retries × 2000 ms, so polling may be cut off before the last
            // attempt. withTimeoutOrNull then gives null, which is emitted as Pending below.
            val status = withTimeoutOrNull(60000L) {
                paymentRepository.queryOrderWithRetry(orderId,paymentType, maxRetry = 30, delayMs = 2000)
            }
            when (status) {
                is OrderStatus.Success -> {
                    Timber.i("QueryOrderUseCase: 订单支付成功 - orderId: $orderId")
                    emit(
                        PaymentState.Success(
                            PaymentResult.Success(
                                paymentType = paymentType,
                                orderId = status.orderId,
                                message = "支付成功"
                            )
                        )
                    )
                }

                is OrderStatus.Failed -> {
                    Timber.w("QueryOrderUseCase: 订单支付失败 - orderId: $orderId, reason: ${status.message}")
                    emit(PaymentState.Failed(status.message))
                }

                is OrderStatus.Unpaid, null -> {
                    // 未支付或无结果时，发射 Pending 状态
                    emit(PaymentState.Pending(orderId))
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector does not become a Pending state.
            throw e
        } catch (e: Exception) {
            // Any other error leaves the payment outcome unknown, so Pending is emitted rather
            // than Failed.
            Timber.e(e, "QueryOrderUseCase: 查询订单流程异常")
            // 查单异常时发射 Pending 状态
            emit(PaymentState.Pending(orderId=orderId))
        }
    }
}
