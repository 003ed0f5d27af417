/*
 * Groups an ordered list of store products under one titled section.
 */
package com.chat.store.domain

data class StoreSection(
    val id: String,
    val title: StoreText,
    val products: List<StoreProduct>
)
