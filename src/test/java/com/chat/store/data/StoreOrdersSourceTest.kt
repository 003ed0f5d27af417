/*
 * Checks how a server MyOrder is mapped to a StoreOrder: status choice, timestamp units, receipt
 * fields and rejection of a blank id.
 */
package com.chat.store.data

import com.chat.api.response.payment.MyOrder
import com.chat.store.domain.StoreOrderStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StoreOrdersSourceTest {

    @Test
    fun serverOrderBecomesStoreOrder() {
        val order = MyOrder(orderId = "A1", statusGroup = "unpaid", status = "unpaid", createdAt = 1_700_000_000L, totalAmount = "")
            .toStoreOrder()!!
        assertEquals(StoreOrderStatus.PENDING, order.status)
        // The seconds value becomes milliseconds: 1_700_000_000 × 1000 = 1_700_000_000_000.
        assertEquals(1_700_000_000_000L, order.createdAt)
        assertEquals("A1", order.receipt!!.displayOrderNo)
        // An empty total amount is shown as "-".
        assertEquals("-", order.receipt!!.totalAmount)
        // The status group wins over the detailed status.
        assertEquals(StoreOrderStatus.COMPLETED, MyOrder(orderId = "A2", statusGroup = "completed", status = "refunded").toStoreOrder()!!.status)
        assertEquals(StoreOrderStatus.CANCELLED, MyOrder(orderId = "A3", status = "canceled").toStoreOrder()!!.status)
        // A blank order id yields null instead of an order.
        assertNull(MyOrder(orderId = " ").toStoreOrder())
    }
}
