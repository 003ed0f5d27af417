package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.chat.store.domain.StoreProduct

/**
 * Lays out up to two products side by side in equal-width columns.
 */
internal class StoreCategoryRow(
    private val row: List<StoreProduct>,
    private val onProductClick: (String) -> Unit,
) {
    @Composable
    fun ConstrainedRowContent(scope: BoxWithConstraintsScope) = with(scope) {
        val imageHeight = 165.dp
        // Width minus 17.5dp padding on each side and one 10dp gap, halved; e.g. 360dp gives (360
        // - 35 - 10) / 2 = 157.5dp.
        val itemWidth = (maxWidth - 17.5.dp * 2 - 10.dp) / 2f
        // Width over height; 157.5dp / 165dp is about 0.95.
        val imageAspectRatio = itemWidth / imageHeight
        val bottomGap = 15.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .background(MaterialTheme.colorScheme.surface)
                .padding(
                    start = 17.5.dp,
                    end = 17.5.dp,
                    bottom = bottomGap,
                ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { product ->
                StoreProduct(
                    product = product,
                    imageAspectRatio = imageAspectRatio.coerceAtLeast(0.1f),
                    onClick = remember(onProductClick, product) { { onProductClick(product.id) } },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                )
            }
            // Fill the empty slots so a short row keeps the two-column layout.
            repeat(2 - row.size) {
                // A row of two or more items gets no spacers, since repeat runs zero times.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
