/*
 * Pairs a banner image with its own id and a productId.
 */
package com.chat.store.domain

data class StoreBanner(
    val id: String,
    val image: StoreImage,
    val productId: String,
)
