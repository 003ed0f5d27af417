/*
 * Draws a product's artwork for an order entry. A box filled with the shared product image brush
 * centres the artwork at a fixed 62 by 36dp, while the caller's modifier sets the size of the box
 * itself.
 */
package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.chat.store.domain.StoreProduct

@Composable
fun StoreOrderArtwork(
    product: StoreProduct,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .background(storeProductImageBrush()),
        contentAlignment = Alignment.Center,
    ) {
        StoreProductArtwork(
            product = product,
            modifier = Modifier.size(width = 62.dp, height = 36.dp),
        )
    }
}
