package com.chat.store.data

import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreServiceTab

/**
 * Where the store's catalog comes from: the tab list, one page of a tab's products, and a
 * short-number product looked up by id.
 */
interface StoreCatalogSource {
    suspend fun load(): List<StoreServiceTab>

    suspend fun findShortNumber(productId: String): StoreProduct?

    suspend fun loadPage(type: String, page: Int, keyword: String): StoreCatalogPage
}
