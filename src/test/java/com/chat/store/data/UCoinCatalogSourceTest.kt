package com.chat.store.data

import com.chat.api.response.UCoinProduct
import com.chat.api.response.UCoinRechargeProductsResponse
import com.chat.api.service.PaymentService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UCoinCatalogSourceTest {

    /** A PaymentService answering only the recharge-products call, with the given products. */
    private fun serviceWith(products: List<UCoinProduct>): PaymentService =
        Proxy.newProxyInstance(PaymentService::class.java.classLoader, arrayOf(PaymentService::class.java)) { _, method, _ ->
            check(method.name == "getUCoinRechargeProducts") { "unexpected call ${method.name}" }
            UCoinRechargeProductsResponse(products = products)
        } as PaymentService

    @Test
    fun rechargePageIsSortedAndPricedByTheDiscount() = runBlocking {
        val page = UCoinCatalogSource(
            serviceWith(
                listOf(
                    UCoinProduct(productId = "p2", title = "600", price = "60", currency = "CNY", sort = 2),
                    UCoinProduct(productId = "p1", title = "100", price = "12", discountPrice = "9.90", currency = "CNY", sort = 1),
                    UCoinProduct(productId = "p3", title = "odd", price = "5", currency = "USD"),
                )
            )
        ).loadPage("UCoin", 1, "")

        val products = page.sections.single().products
        assertEquals(listOf("p1", "p2", "p3"), products.map { it.id })
        // The discount price is what is charged; the higher list price is kept as the original.
        assertEquals("9.90", products[0].displayPrice)
        assertEquals("12", products[0].displayOriginalPrice)
        assertTrue(products[0].purchaseAvailable)
        // A currency the store does not sell in can't be bought.
        assertFalse(products[2].purchaseAvailable)
        assertFalse(page.hasMore)
    }
}
