/*
 * Holds one store item's text, prices, images, category data, availability flags and navigation
 * destination as an immutable value, and its two getters turn either the catalog price strings or
 * the numeric prices into display text.
 */
package com.chat.store.domain

/**
 * Only id, name, description and price are required, so a minimal product is a purchasable service
 * that opens store detail.
 */
data class StoreProduct(
    val id: String,
    val name: StoreText,
    val description: StoreText,
    val price: Long,
    val originalPrice: Long? = null,
    val durationDays: Int? = null,
    val benefits: List<StoreText> = emptyList(),
    val image: StoreImage = StoreImage.None,
    val kind: ProductKind = ProductKind.SERVICE,
    val propCategory: PropCategory? = null,
    val signNo: String? = null,
    val destination: StoreProductDestination = StoreProductDestination.STORE_DETAIL,
    val detailImage: StoreImage? = null,
    val orderImage: StoreImage? = null,
    val serverProductId: String? = null,
    val subType: String? = null,
    val imageValue: String = "",
    val imageUnit: String = "",
    val imageTitle: String = "",
    val priceAvailable: Boolean = true,
    val purchaseAvailable: Boolean = true,
    val currency: String = "UCoin",
    val catalogPrice: String? = null,
    val catalogOriginalPrice: String? = null
) {
    // Catalog prices, when present, take precedence over the numeric prices.
    val displayOriginalPrice: String?
        get() = if (catalogPrice != null) catalogOriginalPrice else originalPrice?.toString()

    /**
     * For example, catalogPrice "9.99" yields "9.99", while a null catalogPrice with price 120
     * yields "120".
     */
    val displayPrice: String
        get() = catalogPrice ?: price.toString()
}
