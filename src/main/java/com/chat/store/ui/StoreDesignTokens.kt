/*
 * Supplies the store screens' colors and brushes, each chosen by whether the current theme is
 * light or dark. Every composable here compares the Material background's luminance with 0.5.
 * Above it, a fixed StoreColors token is returned; otherwise a color is taken from the active
 * color scheme. The functions share no state and can be called in any order during composition.
 * Only the last function ignores the theme.
 */
package com.chat.store.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Catalog section surfaces (theme-aware with explicit light-mode tokens). */
@Composable
fun storeCatalogDescriptionColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        // Luminance runs from 0 for black to 1 for white. A white background (1.0) takes this
        // branch and a near-black one (about 0.0) takes the other; exactly 0.5 counts as dark.
        StoreColors.CatalogDescription
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

/**
 * Marked composable because reading MaterialTheme.colorScheme needs the current composition.
 */
@Composable
fun storeCatalogBorderColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.CatalogBorder
    } else {
        // Outline at 35% alpha gives a softer line on dark surfaces; the dividers below reuse this
        // value.
        MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
    }

@Composable
fun storeHomeGradientBrush(): Brush {
    // Light mode uses three stops and dark mode two, spread evenly across the width by
    // Brush.horizontalGradient.
    val colors = if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        listOf(
            StoreColors.HomeGradientStart,
            StoreColors.HomeGradientMiddle,
            StoreColors.HomeGradientEnd,
        )
    } else {
        listOf(
            MaterialTheme.colorScheme.background,
            MaterialTheme.colorScheme.surfaceVariant,
        )
    }
    return Brush.horizontalGradient(colors)
}

@Composable
fun storeOrderDividerColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.OrderDivider
    } else {
        MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
    }

@Composable
fun storeOrderMutedTextColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.OrderMutedText
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

@Composable
fun storeOrderSeparatorColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.OrderSeparator
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

@Composable
fun storeOrderStatusBackgroundColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.OrderStatusBackground
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

@Composable
fun storeProductBenefitBackgroundColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.BenefitBackground
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

@Composable
fun storeProductBenefitForegroundColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.BenefitForeground
    } else {
        // In dark mode, benefit text uses the primary color over the surfaceVariant background
        // from storeProductBenefitBackgroundColor.
        MaterialTheme.colorScheme.primary
    }

@Composable
fun storeProductDividerColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.ProductDivider
    } else {
        MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
    }

@Composable
fun storeProductImageBrush(): Brush {
    val colors = if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        listOf(
            StoreColors.CatalogImageStart,
            StoreColors.CatalogImageEnd,
        )
    } else {
        listOf(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.surfaceVariant,
        )
    }
    // With no offsets given, linearGradient runs from the top-left corner toward the bottom-right
    // of the drawn area.
    return Brush.linearGradient(colors)
}

@Composable
fun storeProductMutedTextColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.ProductMutedText
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

@Composable
fun storeProductPriceBackgroundColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        StoreColors.PriceBackground
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

@Composable
fun storeProductSeparatorColor(): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) {
        // Reuses the order separator token, so changing OrderSeparator recolors both order and
        // product separators in light mode.
        StoreColors.OrderSeparator
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

/** Vertical gradient built from fixed store tokens, independent of the current theme. */
fun storeVerticalGradientBrush(): Brush =
    Brush.verticalGradient(
        listOf(
            StoreColors.PropBackground,
            StoreColors.PropBackgroundEnd,
        ),
    )
