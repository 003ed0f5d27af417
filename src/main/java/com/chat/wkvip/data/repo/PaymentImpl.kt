/*
 * Creates a payment order and then at once runs a mock payment for it on the IO dispatcher,
 * returning the mock payment response wrapped in a Result.
 */
package com.chat.wkvip.data.repo

import com.chat.api.request.MockOrderPayReq
import com.chat.api.request.PayCreateOrderReq
import com.chat.api.response.payment.MockOrderPayRep
import com.chat.api.result.toApiException
import com.chat.api.service.PaymentService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PaymentImpl @Inject constructor(
    private val paymentApi: PaymentService
) : PaymentRepository {

    override suspend fun createOrder(
        req: PayCreateOrderReq
    ): Result<MockOrderPayRep> = withContext(Dispatchers.IO) {
        try {
            // 1. 创建订单
            val response = checkNotNull(paymentApi.createOrder(req))

            // ✅ 健壮的错误检查
            response.msg?.let {
                // A non-null msg on the create response counts as a failure. Its text becomes the
                // exception message, and the mock payment is skipped.
                return@withContext Result.failure(Exception(it))
            }

            Timber.i("VIP创建订单返回: $response")

            // 2. 调用模拟支付 (确保它是同步等待的)
            val mockReq = MockOrderPayReq(
                out_order_id = response.out_order_id ?: ""
            )

            val rep = checkNotNull(paymentApi.mockOrderPay(mockReq))
            Timber.i("VIP模拟支付返回: $rep")

            Result.success(rep)

        } catch (e: Exception) {
            // Any exception is logged and returned as a failure converted by toApiException,
            // including the one checkNotNull throws for a null response.
            Timber.e(e, "创建订单异常")
            // 确保所有异常都被捕捉并转换为 ApiException
            Result.failure(e.toApiException())
        }
    }
}
