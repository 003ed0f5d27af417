/*
 * Maps a store product's sub type to the colors, title font, title size and vertical text
 * positions used to draw its card artwork. The data class holds one style, and its companion's
 * forProduct tests the sub type in a fixed order, returning the first match or a purple default.
 */
package com.chat.store.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import com.chat.store.domain.StoreProduct

/**
 * Parameters with defaults keep those values unless a branch of forProduct overrides them; for
 * example the shortNo style changes only valueY, from 0.15 to 0.36.
 */
internal data class ArtworkStyle(
    val valueTop: Color,
    val valueBottom: Color,
    val titleColor: Color,
    val titleFont: FontFamily? = StoreTypography.artworkTitleFont,
    val titleSize: Float = 9.483871f,
    val titleY: Float = 0.75555557f,
    val valueY: Float = 0.15f,
) {
    companion object {
        /** Picks the card artwork colors, title font and text positions for the product's sub type. */
        fun forProduct(product: StoreProduct): ArtworkStyle {
            val subType = product.subType
            // Any sub type starting with vip matches here first; a null sub type makes the
            // comparison false and falls through.
            if (subType?.startsWith("vip") == true) {
                // Only an image title of exactly VIP switches to the label font at size 12.5.
                val isBadgeCard = product.imageTitle == "VIP"
                return ArtworkStyle(
                    valueTop = StoreColors.CardValueGoldTop,
                    valueBottom = StoreColors.CardValueGoldBottom,
                    titleColor = StoreColors.CardTitlePurple,
                    titleFont = if (isBadgeCard) StoreTypography.vipLabelFont else StoreTypography.artworkTitleFont,
                    titleSize = if (isBadgeCard) 12.5f else 9.483871f,
                    titleY = 0.77f,
                )
            }
            if (product.subType == "userVerified") {
                return ArtworkStyle(
                    valueTop = StoreColors.UChatCardValue,
                    valueBottom = StoreColors.UChatCardValue,
                    titleColor = StoreColors.UChatCardTitle,
                    titleFont = null,
                    titleSize = 12.5f,
                )
            }
            if (product.subType == "shortNo") {
                return ArtworkStyle(
                    valueTop = Color(0xFFFFE1AD),
                    valueBottom = Color(0xFFEBAE70),
                    titleColor = Color(0xFF777777),
                    valueY = 0.36f,
                )
            }
            if (product.subType == "ucoinRecharge") {
                return ArtworkStyle(
                    valueTop = StoreColors.UCoinCardValueTop,
                    valueBottom = StoreColors.UCoinCardValueBottom,
                    titleColor = StoreColors.UCoinCardTitle,
                )
            }
            // Reached for a null sub type or any value not matched above.
            return ArtworkStyle(
                valueTop = StoreColors.CardValuePurpleTop,
                valueBottom = StoreColors.CardValuePurpleBottom,
                titleColor = StoreColors.CardTitleBlue,
            )
        }
    }
}
