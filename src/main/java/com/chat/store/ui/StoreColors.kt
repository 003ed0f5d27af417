/*
 * Holds the fixed color values used by the store screens, grouped roughly into catalog,
 * value-card, and home, order and status sets. Each literal is in 0xAARRGGBB form, and the leading
 * FF makes every color fully opaque, except CardTitleBlue. Because the object is internal, these
 * colors can only be referenced from within the same module.
 */
package com.chat.store.ui

import androidx.compose.ui.graphics.Color

internal object StoreColors {
    val CatalogAccent = Color(0xFF3F8CFF)
    val CatalogBorder = Color(0xFFE8F0FF)
    val CatalogDescription = Color(0xFF4A5260)
    val CatalogOriginalPrice = Color(0xFFB0B7C0)
    val CatalogImageStart = Color(0xFFF9FBFF)
    val CatalogImageEnd = Color(0xFFD5E4FA)

    val CardValuePeach = Color(0xFFF5C9AC)
    val CardValueGoldTop = Color(0xFFFBEFE7)
    val CardValueGoldBottom = Color(0xFFF1BA9D)
    val UChatCardValue = Color(0xFF9C541E)
    val UChatCardTitle = Color(0xFFB76B2D)
    val UCoinCardValueTop = Color(0xFF873FFD)
    val UCoinCardValueBottom = Color(0xFF2B30AB)
    val UCoinCardTitle = Color(0xFF5A7BD8)
    val CardTitlePurple = Color(0xFF8580BC)
    val CardValuePurpleTop = Color(0xFF8940FF)
    val CardValuePurpleBottom = Color(0xFF272FA7)
    /**
     * Uses the same base value as UCoinCardTitle, with copy setting alpha to 0.34f, so the blue is
     * drawn at about a third opacity.
     */
    val CardTitleBlue = Color(0xFF5A7BD8).copy(alpha = 0.34f)

    val HomeGradientStart = Color(0xFFFFEAF4)
    val HomeGradientMiddle = Color(0xFFF2F1FF)
    val HomeGradientEnd = Color(0xFFCFF5FB)
    val BenefitBackground = Color(0xFFFFF7E5)
    val BenefitForeground = Color(0xFFB77B00)
    val PriceBackground = Color(0xFFF5F3FC)
    val ProductImageBackground = Color(0xFFEAF1FF)
    val PropBackground = Color(0xFFEFF1FF)
    val PropBackgroundEnd = Color(0xFFF8F9FF)
    val StatusBackground = Color(0xFFF6F7F9)
    val OrderSeparator = Color(0xFFEFEEF7)
    val OrderDivider = Color(0xFFEEF0F4)
    /**
     * OrderMutedText and ProductMutedText hold the same value, as do OrderDivider and
     * ProductDivider below, but they are separate fields, so changing one leaves the other as it
     * is.
     */
    val OrderMutedText = Color(0xFFADB5C1)
    val OrderStatusBackground = Color(0xFFF4F5F8)
    val ProductMutedText = Color(0xFFADB5C1)
    val ProductDivider = Color(0xFFEEF0F4)
    val Success = Color(0xFF20AF65)
    val Pending = Color(0xFFFF8A00)
    val Error = Color(0xFFFF4D55)
}
