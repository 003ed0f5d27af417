/*
 * Drives UCoinPurchaseViewModel through ApiUCoinOrderSource against a local server whose reply
 * status comes from orderStatus. An "unpaid" reply ends in insufficientBalance. A "success" reply
 * for a purchase with a recipient ends in success and gifted. A purchase whose recipient equals
 * the buyer makes no request at all.
 */
package com.chat.store.ui

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.store.data.ApiUCoinOrderSource
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Buying with UCoin: the server settles the order, and only its "success" completes the purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UCoinPurchaseViewModelTest {

    /**
     * Read each time a request is answered, so changing it between purchases changes the next
     * reply.
     */
    private var orderStatus = "unpaid"
    @get:Rule
    val server = LocalApiServer { """{"order_id":"o1","status":"$orderStatus"}""" }

    /**
     * Clears the previous result, starts a purchase, then idles the main looper until processing
     * ends or 10 s pass.
     */
    private fun buy(viewModel: UCoinPurchaseViewModel, recipient: String?): UCoinPurchaseState {
        viewModel.clearResult()
        viewModel.purchase("badge_1", null, null, recipient, "me")
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value.processing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    @Test
    fun anOrderTheBalanceDoesNotCoverStaysUnpaidAndOnlyTheServersSuccessCompletesIt() {
        val viewModel = UCoinPurchaseViewModel(ApiUCoinOrderSource(), SavedStateHandle())

        assertEquals(UCoinPurchaseState(insufficientBalance = true), buy(viewModel, null))
        // Without a recipient, the request body holds only product_id.
        assertEquals("POST /v1/rpc/payment.Order/CreateUCoinOrder {\"product_id\":\"badge_1\"}", server.calls.single())

        orderStatus = "success"
        assertEquals(UCoinPurchaseState(success = true, gifted = true), buy(viewModel, "friend"))
        // With a recipient, receive_uid is added to the body.
        assertEquals("{\"product_id\":\"badge_1\",\"receive_uid\":\"friend\"}", server.calls.last().substringAfter("CreateUCoinOrder "))
        // A gift to oneself is refused before any order is made.
        viewModel.purchase("badge_1", null, null, "me", "me")
        // Still two calls, so no order was created for the gift to oneself.
        assertEquals(2, server.calls.size)
    }
}
