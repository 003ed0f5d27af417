/*
 * Fetches one page of the user's orders on the IO dispatcher, fails on a non-200 status, and maps
 * the raw orders to StoreOrder values with resolved media URLs. The service factory can be passed
 * in through the primary constructor, while injection uses NetworkRuntime.
 */
package com.chat.store.data

import com.chat.api.help.MediaUrlHelp
import com.chat.api.net.NetworkRuntime
import com.chat.api.response.payment.MyOrdersRequest
import com.chat.api.service.PaymentService
import com.chat.store.domain.StoreOrderFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ApiStoreOrdersSource(
    private val service: () -> PaymentService
) : StoreOrdersSource {
    @Inject
    constructor() : this(::createDefaultPaymentService)

    override suspend fun loadOrders(filter: StoreOrderFilter, pageIndex: Int): StoreOrdersPage {
        return withContext(Dispatchers.IO) {
            // A null response throws IllegalStateException.
            val response = checkNotNull(service().pageMyOrders(
                MyOrdersRequest(
                    pageIndex,
                    ORDER_PAGE_SIZE,
                    filter.toQueryKey()
                )
            ))
            // A missing status code is treated as success
            if (response.status != null && response.status != 200) {
                // Throws IllegalStateException carrying the server message when one is present.
                error(response.msg ?: "Unable to load orders")
            }
            val rawItems = response.list.orEmpty()
            // Orders that fail conversion are dropped. Duplicate ids keep their first occurrence,
            // but only within this page.
            val items = rawItems
                .filterNotNull()
                .mapNotNull { order -> order.toStoreOrder { url -> MediaUrlHelp.resolveUrl(url) } }
                .distinctBy { order -> order.id }
            // A full page means more orders may follow
            val hasMore = rawItems.size >= ORDER_PAGE_SIZE
            // hasMore counts raw entries before filtering, so a full page that loses nulls or
            // duplicates still reports more.
            return@withContext StoreOrdersPage(items, hasMore)
        }
    }

    private companion object {
        private fun createDefaultPaymentService(): PaymentService {
            return NetworkRuntime.createService(PaymentService::class.java)
        }
    }
}
