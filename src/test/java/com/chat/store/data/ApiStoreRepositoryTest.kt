/*
 * Tests ApiStoreRepository with in-memory sources: no catalog, no props, a channel balance source
 * and an order source holding one unpaid order. Fetched orders land in the repository's state.
 * clearSession empties them and sets their load status back to IDLE. Paying an order the server
 * still lists as pending fails and leaves the order PENDING.
 */
package com.chat.store.data

import com.chat.store.domain.OwnedProp
import com.chat.store.domain.StoreActionResult
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiStoreRepositoryTest {

    /** The server's order list: one order, still unpaid. */
    private val serverOrders = object : StoreOrdersSource {
        override suspend fun loadOrders(filter: StoreOrderFilter, page: Int) = StoreOrdersPage(
            orders = listOf(
                StoreOrder(
                    id = "o1",
                    productId = "vip_month",
                    productName = StoreText.Remote("VIP"),
                    amount = 18,
                    createdAt = 1L,
                    status = StoreOrderStatus.PENDING,
                    paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
                ),
            ),
            hasMore = false,
        )
    }

    private val noCatalog = object : StoreCatalogSource {
        override suspend fun load(): List<StoreServiceTab> = emptyList()
        override suspend fun findShortNumber(productId: String): StoreProduct? = null
        // loadPage throws, so any test that reaches the catalog fails.
        override suspend fun loadPage(type: String, page: Int, keyword: String) = error("no catalog")
    }

    private val noProps = object : StorePropsSource {
        override suspend fun loadProps(): List<OwnedProp> = emptyList()
        override suspend fun updateProp(prop: OwnedProp, isEquipped: Boolean) {}
        override suspend fun replaceProps(props: List<OwnedProp>) {}
        override suspend fun clearProps() {}
    }

    /**
     * Each test builds its own repository, so state from one test can't carry over.
     */
    private fun repository() = ApiStoreRepository(noCatalog, ChannelStoreBalanceSource(), noProps, serverOrders)

    @Test
    fun orderListLoadsAndIsForgottenAtSignOut() = runBlocking {
        val repository = repository()
        repository.fetchOrders()
        assertEquals(listOf("o1"), repository.state.value.orders.map { it.id })
        assertEquals(StoreLoadStatus.CONTENT, repository.state.value.ordersState.loadStatus)

        // The sign-out step: orders and their load status must be reset.
        repository.clearSession()
        assertTrue(repository.state.value.orders.isEmpty())
        assertEquals(StoreLoadStatus.IDLE, repository.state.value.ordersState.loadStatus)
    }

    @Test
    fun orderTheServerHasNotSettledStaysUnpaid() = runBlocking {
        val repository = repository()
        repository.fetchOrders()
        // The order source still reports PENDING, so paying must fail and the status must stay
        // unchanged.
        val result = repository.payOrder("o1")
        assertTrue(result is StoreActionResult.Failure)
        assertEquals(StoreOrderStatus.PENDING, repository.findOrder("o1")!!.status)
    }
}
