/*
 * Creates payment orders and polls their status through a Retrofit payment service. createOrder
 * sends the order and payment-type fields, and returns a success Result only when the reply has
 * both an order id and a pay URL. queryOrderStatus maps one status reply to an OrderStatus.
 * queryOrderWithRetry calls it repeatedly, waiting after Unpaid replies or errors, until it gets a
 * final state or runs out of attempts. The service is built once per instance, on first use, and
 * shared by all calls.
 */
package com.chat.payment.data

import com.chat.api.net.RetrofitUtils
import com.chat.api.request.FetchOrderReq
import com.chat.api.request.PayCreateOrderReq
import com.chat.api.result.toApiException
import com.chat.api.service.PaymentService
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentType
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 支付 Repository 实现
 */
@Singleton
class PaymentRepositoryImpl @Inject constructor() : PaymentRepository {

    private fun createPaymentService(): PaymentService {
        return RetrofitUtils.createService(PaymentService::class.java)
    }

    /**
     * lazy defers building the service until the first request, and its default synchronized mode
     * builds it only once even under concurrent calls.
     */
    private val paymentService: PaymentService by lazy {
        createPaymentService()
    }

    override suspend fun createOrder(
        info: OrderInfo,
        paymentType: PaymentType
    ): Result<CreateOrderResult> {
        return try {
            Timber.d("创建订单 - productId: %s, receiveUid: %s, amount: %s, payType: %s, payChannel: %s business_id: %s",
                info.productId, info.receiveUid, info.verifiedPrice, paymentType.payType, paymentType.payChannel, info.businessId)

            // checkNotNull turns a null reply into an IllegalStateException, which the generic
            // catch below converts into a failure Result.
            val response = checkNotNull(paymentService.createOrder(
                PayCreateOrderReq(
                    business_id = info.businessId, // 使用业务id
                    pay_channel = paymentType.payChannel,
                    pay_type = paymentType.payType,
                    product_id = info.productId, // 产品 id
                    receive_uid = info.receiveUid, // 目标用户 id
                    verified_price = info.verifiedPrice // 支付价格
                )
            ))

            val orderId = response.order_id
            val payUrl = response.pay_url

            // An empty string counts the same as null, so a reply with an order id but no pay URL
            // is a failure.
            if (!orderId.isNullOrEmpty() && !payUrl.isNullOrEmpty()) {
                Timber.d("创建订单成功 - orderId: %s, payUrl: %s", orderId, payUrl)
                Result.success(
                    CreateOrderResult(
                        orderId = orderId,
                        payUrl = payUrl
                    )
                )
            } else {
                // The server's message is preferred, and the fixed text is used only when msg is
                // null.
                val msg = response.msg ?: "创建订单失败：未获取到订单信息"
                Timber.d("创建订单失败 - orderId: %s, payUrl: %s, msg: %s", orderId, payUrl, msg)
                Result.failure(Exception(msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "创建订单异常")
            Result.failure(e.toApiException())
        }
    }

    override suspend fun queryOrderStatus(orderId: String): OrderStatus {
        // There is no catch here, so network errors and a null reply reach the caller, and
        // queryOrderWithRetry relies on this to retry.
        val response = checkNotNull(paymentService.fetchOrder(FetchOrderReq(orderId)))
        // Status strings are matched exactly. Any other value, including null, becomes Failed
        // carrying the raw status.
        return when (response.status) {
            "success" -> {
                OrderStatus.Success(
                    orderId = response.orderId
                )
            }
            "unpaid" -> {
                OrderStatus.Unpaid(
                    orderId = response.orderId
                )
            }
            else -> {
                OrderStatus.Failed(
                    response.orderId,
                    response.status
                )
            }
        }
    }

    override suspend fun queryOrderWithRetry(
        orderId: String,
        paymentType: PaymentType,
        maxRetry: Int,
        delayMs: Long
    ): OrderStatus {
        Timber.d("开始轮询查询订单状态 - orderId: %s, maxRetry: %d", orderId, maxRetry)

        // Example: with maxRetry 3, delayMs 2000 and only Unpaid replies, the loop makes three
        // queries and two 2000 ms waits, then returns Unpaid. Success and Failed return from the
        // whole function at once.
        repeat(maxRetry) { index ->
            try {
                val status = queryOrderStatus(orderId)
                val currentAttempt = index + 1
                Timber.d("查询订单状态 - 第 %d/%d 次 - status: %s", currentAttempt, maxRetry, status::class.simpleName)

                when (status) {
                    is OrderStatus.Success -> {
                        Timber.i("订单支付成功 - orderId: %s", orderId)
                        return status
                    }
                    is OrderStatus.Failed -> {
                        Timber.w("订单支付失败 - orderId: %s, message: %s", orderId, status.message)
                        return status
                    }
                    is OrderStatus.Unpaid -> {
                        // 继续重试
                        if (currentAttempt >= maxRetry) {
                            Timber.w("达到最大重试次数，订单仍未支付 - orderId: %s", orderId)
                            return status
                        }
                        Timber.d("订单未支付，%d毫秒后重试（%d/%d）", delayMs, currentAttempt, maxRetry)
                        kotlinx.coroutines.delay(delayMs)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val currentAttempt = index + 1
                Timber.e(e, "查询订单状态异常 - 第 %d/%d 次", currentAttempt, maxRetry)
                // On the last attempt the exception is rethrown unchanged instead of being
                // wrapped.
                if (currentAttempt >= maxRetry) {
                    Timber.d("达到最大重试次数，查询失败 - orderId: %s", orderId)
                    throw e
                }
                Timber.d("查询失败，%d毫秒后重试（%d/%d）", delayMs, currentAttempt, maxRetry)
                kotlinx.coroutines.delay(delayMs)
            }
        }

        // This line is reached only when maxRetry is zero or negative, because repeat then runs no
        // attempts. Otherwise the final attempt always returns or throws.
        throw Exception("查询订单超时")
    }
}
