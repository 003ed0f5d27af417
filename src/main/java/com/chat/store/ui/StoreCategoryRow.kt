/*
 * Lays out one row of the store's two-column product grid. The row derives a column width from the
 * available width and turns it into an image ratio shared by its cards. Each card reports its
 * product id when tapped, and spacers fill any empty columns.
 */
package com.chat.store.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.chat.store.R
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
 * ConstrainedRowContent needs a BoxWithConstraintsScope, so it must be called inside
 * BoxWithConstraints, where maxWidth is known.
 */
internal class StoreCategoryRow(
    private val row: List<StoreProduct>,
    private val onProductClick: (String) -> Unit,
) {
    @Composable
    fun ConstrainedRowContent(scope: BoxWithConstraintsScope) = with(scope) {
        // The ratio below is column width over this height, so a full-width image at that ratio
        // comes out 165dp tall.
        val imageHeight = 165.dp
        // The width minus 17.5dp padding on each side and the single 10dp gap, halved; for
        // example, a maxWidth of 360dp gives (360 - 35 - 10) / 2 = 157.5dp.
        val itemWidth = (maxWidth - 17.5.dp * 2 - 10.dp) / 2f
        // Dp divided by Dp yields a plain Float, so 157.5 / 165 is about 0.95; below 45dp of width
        // it turns negative, and the 0.1 floor at the call catches that.
        val imageAspectRatio = itemWidth / imageHeight
        val bottomGap = 15.dp
        // IntrinsicSize.Max sizes the row to its tallest card, and each card's fillMaxHeight
        // stretches the shorter card to match.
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
            // Each click lambda is remembered per product and callback, so recomposition reuses
            // it; every card takes an equal weight of the row.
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
                // One product gets one spacer and an empty row gets two; with more than two
                // products, repeat gets a negative count and runs zero times, so the cards split
                // the width.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * One product of the grid: its artwork at the row's image ratio, then its name, description and
 * price; a tap opens the product.
 */
@Composable
private fun StoreProduct(
    product: StoreProduct,
    imageAspectRatio: Float,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(12.5.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(0.5.dp, storeCatalogBorderColor()),
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            StoreProductArtwork(
                product = product,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(imageAspectRatio)
                    .background(storeProductImageBrush()),
            )
            Text(
                text = resolveComposeText(product.name),
                modifier = Modifier.padding(start = 8.dp, top = 9.dp, end = 8.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The description wraps to at most two lines, and anything beyond that is clipped
            // without an ellipsis.
            Text(
                text = resolveComposeText(product.description),
                modifier = Modifier.padding(horizontal = 8.dp),
                fontSize = 13.sp,
                color = storeCatalogDescriptionColor(),
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
            // When a price is available, this shows displayPrice and currency separated by a
            // space; otherwise it shows the unavailable string resource.
            Text(
                text = if (product.priceAvailable) {
                    "${product.displayPrice} ${product.currency}"
                } else {
                    stringResource(R.string.store_amount_unavailable)
                },
                modifier = Modifier.padding(vertical = 10.dp),
                color = StoreColors.CatalogAccent,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }
}
