/*
 * Holds one page of store sections, with hasMore defaulting to false.
 */
package com.chat.store.data

import com.chat.store.domain.StoreSection

data class StoreCatalogPage(
    val sections: List<StoreSection>,
    val hasMore: Boolean = false,
)
