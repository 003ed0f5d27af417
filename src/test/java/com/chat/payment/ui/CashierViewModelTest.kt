/*
 * Builds a CashierViewModel from the real facade and use cases over ServerOrders, a fake
 * repository that always creates order o1 and reports a fixed status. payAndPoll pays from a
 * throwaway activity, idles the main looper, starts polling and advances the looper clock by 2 s.
 * The tests check that an unpaid answer, or one that comes too late, leaves the state Pending.
 * Only an order update for o1 turns it into Success.
 */
package com.chat.payment.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.chat.payment.PaymentFacade
import com.chat.payment.data.CreateOrderResult
import com.chat.payment.data.OrderStatus
import com.chat.payment.data.PaymentRepository
import com.chat.payment.domain.ProcessPaymentUseCase
import com.chat.payment.domain.QueryOrderUseCase
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentType
import com.chat.payment.strategy.AlipayStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.payment.OrderUpdateParam
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashierViewModelTest {

    /** The server creates the order and, when asked, reports it with the given status after answerAfterMs. */
    private class ServerOrders(private val status: OrderStatus, private val answerAfterMs: Long = 0) : PaymentRepository {
        /**
         * Creation always succeeds with order id o1.
         */
        override suspend fun createOrder(info: OrderInfo, paymentType: PaymentType) =
            Result.success(CreateOrderResult(orderId = "o1", payUrl = "https://pay.invalid/o1"))

        override suspend fun queryOrderStatus(orderId: String): OrderStatus = status

        /**
         * The retry count and delay arguments are ignored. There is one wait of answerAfterMs and
         * then the fixed status.
         */
        override suspend fun queryOrderWithRetry(orderId: String, paymentType: PaymentType, maxRetry: Int, delayMs: Long): OrderStatus {
            delay(answerAfterMs)
            return status
        }
    }

    private fun cashier(status: OrderStatus, answerAfterMs: Long = 0): CashierViewModel {
        val repository = ServerOrders(status, answerAfterMs)
        // Only the ALIPAY strategy is available to the facade.
        val facade = PaymentFacade(mapOf(PaymentType.ALIPAY to AlipayStrategy()))
        return CashierViewModel(
            facade,
            ProcessPaymentUseCase(repository, facade),
            QueryOrderUseCase(repository),
            SavedStateHandle(mapOf(CashierViewModel.KEY_ORDER_INFO to OrderInfo(productId = "vip_month", verifiedPrice = "18"))),
        )
    }

    private fun payAndPoll(viewModel: CashierViewModel) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.pay(activity)
        // Idling finishes the work that pay posted before polling starts.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.startStatusPolling()
        // idleFor moves the paused main-looper clock forward, so delayed polling work runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
    }

    @Test
    fun orderTheServerStillReportsUnpaidStaysPending() {
        val viewModel = cashier(OrderStatus.Unpaid("o1"))
        payAndPoll(viewModel)
        assertEquals(PaymentState.Pending("o1"), viewModel.currentPaymentState)
    }

    @Test
    fun orderQueryOutlastingTheTimeLimitEndsPending() {
        val viewModel = cashier(OrderStatus.Unpaid("o1"), answerAfterMs = 90_000)
        payAndPoll(viewModel)
        // 2 s plus 61 s have passed and the fake's 90 s answer has not arrived, yet the state must
        // still read Pending("o1").
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        assertEquals(PaymentState.Pending("o1"), viewModel.currentPaymentState)
    }

    @Test
    fun onlyTheServersPaidAnswerCompletesThePayment() {
        val viewModel = cashier(OrderStatus.Unpaid("o1"))
        payAndPoll(viewModel)
        // An update whose order id is "other" is ignored and the state stays Pending.
        viewModel.onOrderUpdate(OrderUpdateParam("18", "other", "", "alipay", "", "zfb_skip", "vip_month", "success"))
        assertTrue(viewModel.currentPaymentState is PaymentState.Pending)
        // The same update with order id "o1" completes the payment.
        viewModel.onOrderUpdate(OrderUpdateParam("18", "o1", "", "alipay", "", "zfb_skip", "vip_month", "success"))
        assertTrue(viewModel.currentPaymentState is PaymentState.Success)
    }
}
