/*
 * Describes one owned prop and whether it is equipped; sign and business fields default to null
 * and sort defaults to zero.
 */
package com.chat.store.domain

data class OwnedProp(
    val id: String,
    val productId: String,
    val name: StoreText,
    val category: PropCategory,
    val image: StoreImage,
    val equipped: Boolean,
    val signNo: String? = null,
    val signType: String? = null,
    val businessId: String? = null,
    val sort: Int = 0,
)
