/*
 * Drives PaymentRepositoryImpl against a local server that answers by path. CreateOrder returns an
 * order id and a msg but no pay URL. Every other path returns an unpaid order of 18.
 */
package com.chat.payment.data

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cashier's orders: made and settled by the server only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PaymentRepositoryImplTest {

    @get:Rule
    val server = LocalApiServer { path ->
        if (path.endsWith("/CreateOrder")) """{"order_id":"o1","msg":"channel closed"}"""
        else """{"amount":"18","order_id":"o1","out_order_id":"x1","pay_channel":"alipay","status":"unpaid"}"""
    }

    @Test
    fun anOrderWithoutPayUrlFailsAndAnUnpaidOrderStaysUnpaidAfterTheLastQuery() = runBlocking {
        val repository = PaymentRepositoryImpl()

        val created = repository.createOrder(OrderInfo(productId = "vip_month", verifiedPrice = "18"), PaymentType.ALIPAY)
        // Without a pay URL the result fails, and the server's msg becomes the exception message.
        assertEquals("channel closed", created.exceptionOrNull()?.message)
        assertEquals(
            "POST /v1/rpc/payment.Order/CreateOrder {\"pay_channel\":\"alipay\",\"pay_type\":\"zfb_skip\",\"product_id\":\"vip_month\",\"verified_price\":\"18\"}",
            server.calls.single(),
        )

        // With 3 tries and no delay, the server answers "unpaid" every time, so the final status
        // is Unpaid("o1").
        assertEquals(OrderStatus.Unpaid("o1"), repository.queryOrderWithRetry("o1", PaymentType.ALIPAY, 3, 0L))
        // Each try sends one FetchOrder for o1, so there are three in all.
        assertEquals(3, server.calls.count { it.startsWith("POST /v1/rpc/payment.Order/FetchOrder {\"order_id\":\"o1\"") })
    }
}
