/*
 * Creates a payment order by handing the request to the payment repository.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.request.PayCreateOrderReq
import com.chat.api.response.payment.MockOrderPayRep
import com.chat.wkvip.data.repo.PaymentRepository
import javax.inject.Inject

class PaymentUseCase @Inject constructor(
    private val repo: PaymentRepository
) {
    /**
     * A null repository result throws IllegalStateException instead of becoming a failed Result.
     */
    suspend fun paymentOrder(req: PayCreateOrderReq): Result<MockOrderPayRep> = checkNotNull(repo.createOrder(req))
}
