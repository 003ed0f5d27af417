/*
 * Converts the UCoin catalog response into store sections and products. toStoreSections walks
 * categories, subcategories and products, converting each product with toStoreProduct and a
 * positional fallback id, then orders and deduplicates the products of each category.
 * toStoreProduct parses decimal price strings with parsePrice and narrows them with toLongExact.
 * It uses the currency and subtype to decide whether a price is shown and whether the product can
 * be bought. A missing categories list throws rather than yielding an empty catalog.
 */
package com.chat.store.data

import com.chat.api.response.UCoinProduct
import com.chat.api.response.UCoinProductsResponse
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreText
import java.math.BigDecimal

/**
 * Trims, parses and rejects negatives: " 12.50 " gives 12.50 with scale 2, "0" is kept, and "-1"
 * or "abc" give null.
 */
internal fun String.parsePrice(): BigDecimal? =
    trim().toBigDecimalOrNull()?.takeIf { it.signum() >= 0 }

/**
 * Returns null instead of throwing when the value has a nonzero fraction or exceeds the Long
 * range; 12.00 gives 12, 12.5 gives null.
 */
internal fun BigDecimal.toLongExact(): Long? = try {
    longValueExact()
} catch (ex: ArithmeticException) {
    null
}

/**
 * fallbackId is used when productId is null or blank, and fallbackSubType when the product's own
 * subType is.
 */
internal fun UCoinProduct.toStoreProduct(
    fallbackId: String,
    fallbackSubType: String?,
    resolveImageUrl: (String) -> String = { it },
): StoreProduct {
    val serverProductId = productId?.takeIf { it.isNotBlank() }
    val subType = subType?.takeIf { it.isNotBlank() } ?: fallbackSubType
    // A non-blank discountPrice becomes the effective price, and the list price counts as
    // originalPrice only when strictly higher: price "100" with discountPrice "80" gives price 80
    // and original 100, while equal values give no original.
    val effectiveAmount = discountPrice?.takeIf { it.isNotBlank() } ?: price
    val priceDecimal = effectiveAmount?.parsePrice()
    val originalDecimal = price?.parsePrice()?.takeIf { priceDecimal != null && it > priceDecimal }
    val priceLong = priceDecimal?.toLongExact()
    val currencyCode = currency.orEmpty()
    // UCoin prices must be whole numbers that fit a Long. CNY prices need at most two decimals, so
    // "9.99" is available even though the Long price becomes 0, while "9.999" is not. Any other
    // currency is never available.
    val priceAvailable = when {
        priceDecimal == null -> false
        currencyCode == "UCoin" -> priceLong != null
        currencyCode == "CNY" -> priceDecimal.scale() <= 2
        else -> false
    }
    // Set only for a positive integer with unit "day": "30" with "day" gives 30, while "30" with
    // "month" gives null.
    val productDuration = imageValue
        ?.toIntOrNull()
        ?.takeIf { imageUnit == "day" && it > 0 }

    return StoreProduct(
        id = serverProductId ?: fallbackId,
        name = StoreText.Remote(title.orEmpty()),
        description = StoreText.Remote(description.orEmpty()),
        price = priceLong ?: 0L,
        originalPrice = originalDecimal?.toLongExact(),
        durationDays = productDuration,
        benefits = rightsDescription.orEmpty()
            .filterNotNull()
            .filter { it.isNotBlank() }
            .map { StoreText.Remote(it) },
        image = image
            ?.takeIf { it.isNotBlank() }
            ?.let { StoreImage.Remote(resolveImageUrl(it)) }
            ?: if (subType == "shortNo") {
                // A short-number product without a remote image gets a bundled drawable; any other
                // product without one gets no image.
                StoreImage.Local(R.drawable.store_short_number_artwork)
            } else {
                StoreImage.None
            },
        serverProductId = serverProductId,
        subType = subType,
        imageValue = imageValue.orEmpty(),
        imageUnit = imageUnit.orEmpty(),
        imageTitle = imageTitle.orEmpty(),
        priceAvailable = priceAvailable,
        // Recharge products are bought with CNY, everything else with UCoin.
        purchaseAvailable = serverProductId != null && priceAvailable && when (subType) {
            "ucoinRecharge" -> currencyCode == "CNY"
            else -> currencyCode == "UCoin"
        },
        currency = currencyCode,
        catalogPrice = priceDecimal?.toPlainString().orEmpty(),
        catalogOriginalPrice = originalDecimal?.toPlainString(),
    )
}

/**
 * requireNotNull throws IllegalArgumentException when categories is null. Null entries are
 * filtered before indexing at every level, so positions count only non-null items.
 */
internal fun UCoinProductsResponse.toStoreSections(
    resolveImageUrl: (String) -> String = { it },
): List<StoreSection> {
    val backendCategories = requireNotNull(categories) { "Missing UCoin product categories" }
    return backendCategories
        .filterNotNull()
        .mapIndexed { categoryIndex, category ->
            val products = mutableListOf<Pair<Int?, StoreProduct>>()
            category.subCategories
                .orEmpty()
                .filterNotNull()
                .forEachIndexed { subCategoryIndex, subCategory ->
                    subCategory.products
                        .orEmpty()
                        .filterNotNull()
                        .forEachIndexed { productIndex, product ->
                            val index = productIndex
                            // Each product is paired with its server sort value. The fallback id
                            // encodes the category, subcategory and product positions, e.g.
                            // catalog_entry_0_1_2.
                            products += product.sort to product.toStoreProduct(
                                "catalog_entry_${categoryIndex}_${subCategoryIndex}_$index",
                                subCategory.subType,
                                resolveImageUrl,
                            )
                        }
                }
            // Unsorted products go last; duplicates keep their first occurrence.
            val deduplicatedProducts = products
                .sortedBy { it.first ?: Int.MAX_VALUE }
                .map { it.second }
                .distinctBy { it.id }
            // Products were sorted by sort with null as Int.MAX_VALUE. The sort is stable, so ties
            // keep walk order, and among duplicate ids across subcategories the earliest-sorting
            // entry survives. The section id comes from the category's position.
            StoreSection(
                id = "ucoin_category_$categoryIndex",
                title = StoreText.Remote(category.title.orEmpty()),
                products = deduplicatedProducts,
            )
        }
}
