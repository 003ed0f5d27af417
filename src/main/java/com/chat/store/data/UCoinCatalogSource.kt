/*
 * Fetches store catalog data from PaymentService on the Default dispatcher and maps the responses
 * into StoreServiceTab, StoreSection and StoreProduct models. load builds the tab list with empty
 * sections, and loadPage then fills one tab by its type string, choosing one of three endpoints or
 * returning nothing. findShortNumber looks up a single short-number product by id. A null response
 * or a missing required list throws from checkNotNull or requireNotNull instead of giving an empty
 * result.
 */
package com.chat.store.data

import com.chat.api.help.MediaUrlHelp
import com.chat.api.response.ShortNoProductsRequest
import com.chat.api.service.PaymentService
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreText
import com.chat.store.domain.StoreModelsKt
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UCoinCatalogSource @Inject constructor(
    private val api: PaymentService,
) : StoreCatalogSource {
    /**
     * Tabs with a blank type or name are dropped and later repeats of a type are removed before
     * indexing, so order counts kept tabs only: raw tabs [A, blank, A, B] give A order 0 and B
     * order 1.
     */
    override suspend fun load(): List<StoreServiceTab> = withContext(Dispatchers.Default) {
        requireNotNull(checkNotNull(api.getProductTabs(JsonObject())).list, lazyMessage = { "Missing product tabs" })
            .filterNotNull()
            .filter { !it.type.isNullOrBlank() && !it.name.isNullOrBlank() }
            .distinctBy { it.type }
            .mapIndexed { index, tab ->
                StoreServiceTab(
                    code = tab.type!!,
                    id = tab.type!!,
                    title = StoreText.Remote(tab.name!!),
                    order = index,
                    sections = emptyList(),
                    loadStatus = StoreLoadStatus.IDLE,
                )
            }
    }

    /**
     * Returns null unless some returned product's productId equals the requested id exactly, even
     * when the response holds other products.
     */
    override suspend fun findShortNumber(productId: String): StoreProduct? = withContext(Dispatchers.Default) {
        checkNotNull(api.getShortNoProducts(ShortNoProductsRequest(productId = productId)))
            .products
            .orEmpty()
            .filterNotNull()
            .mapNotNull { it.product }
            .firstOrNull { it.productId == productId }
            ?.toStoreProduct(
                fallbackId = productId,
                fallbackSubType = "shortNo",
                resolveImageUrl = MediaUrlHelp::resolveUrl,
            )
    }

    override suspend fun loadPage(type: String, page: Int, keyword: String): StoreCatalogPage = withContext(Dispatchers.Default) {
        when {
            // The whole section list comes from the UCoin products response's own conversion, so
            // page and keyword are ignored here.
            type == "VipProp" -> {
                StoreCatalogPage(
                    sections = checkNotNull(api.getUCoinProducts(JsonObject())).toStoreSections(MediaUrlHelp::resolveUrl),
                )
            }

            StoreModelsKt.isPoshNum(type) -> {
                val response = checkNotNull(api.getShortNoProducts(
                    ShortNoProductsRequest(pageIndex = page, keyword = keyword),
                ))
                // A null product list throws, while an empty list gives one empty section with
                // hasMore false.
                val items = requireNotNull(response.products, lazyMessage = { "Missing short-number products" })
                // hasMore assumes 20 items per page and a one-based page: page 2 with count 45
                // checks 40 < 45 and reports more, while page 3 checks 60 < 45 and stops. A null
                // count throws. Products without an id fall back to the item id, and distinctBy
                // keeps the first product for each id.
                StoreCatalogPage(
                    sections = listOf(
                        StoreSection(
                            id = type,
                            title = StoreText.Remote(""),
                            products = items
                                .filterNotNull()
                                .mapNotNull { item ->
                                    item.product?.toStoreProduct(
                                        fallbackId = "short_number_${item.id}",
                                        fallbackSubType = "shortNo",
                                        resolveImageUrl = MediaUrlHelp::resolveUrl,
                                    )
                                }
                                .distinctBy { it.id },
                        ),
                    ),
                    hasMore = items.isNotEmpty() && page * 20L < requireNotNull(response.count).toInt(),
                )
            }

            // Products are ordered by sort ascending, with a null sort placed last. Fallback ids
            // use the index after sorting, and distinctBy keeps the first product for each id.
            type == "UCoin" -> {
                StoreCatalogPage(
                    sections = listOf(
                        StoreSection(
                            id = type,
                            title = StoreText.Remote(""),
                            products = requireNotNull(checkNotNull(api.getUCoinRechargeProducts(JsonObject())).products)
                                .filterNotNull()
                                .sortedBy { it.sort ?: Int.MAX_VALUE }
                                .mapIndexed { index, product ->
                                    product.toStoreProduct(
                                        fallbackId = "recharge_$index",
                                        fallbackSubType = "ucoinRecharge",
                                        resolveImageUrl = MediaUrlHelp::resolveUrl,
                                    )
                                }
                                .distinctBy { it.id },
                        ),
                    ),
                )
            }

            else -> StoreCatalogPage(sections = emptyList())
        }
    }
}
