package com.chat.store.ui

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKGlideImage
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreText

@Composable
fun StoreBalanceRefreshNotice(onRetry: () -> Unit) {
    TextButton(
        onClick = onRetry,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = StoreRes.strings.balanceRefreshFailedLabel,
            maxLines = 1,
        )
    }
}

// Each section gets an optional header item followed by its products laid out two per row.
fun storeCategoryItems(
    scope: LazyListScope,
    sections: List<StoreSection>,
    layoutKey: String,
    onProductClick: (String) -> Unit,
) {
    sections.forEach { section ->
        if (section.titleValue != StoreText.Remote(""))
             scope.item(
                key = "${layoutKey}_header_${section.idValue}",
                contentType = "store_section_header",
            ) {
                renderSectionTitle(
                    section = section,
                    scope = this,
                )
            }
        // Products are split into rows of two, so five products give rows of 2, 2 and 1, and the
        // last row may hold one item. A section with no products adds no rows.
        val productWindows = section.productsValue.chunked(2)
        // Lazy list keys must be unique across the whole list, and a duplicate key throws at
        // runtime. Each row key is built from layoutKey, the section and that row's products.
        val keyForProducts = { window: List<*> ->
            buildProductsKey(layoutKey, section, window)
        }
        scope.items(
            items = productWindows,
            key = keyForProducts,
            contentType = { productWindows -> productRowContentType(productWindows)
            },
        ) { productWindow ->
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth(),
            ) {
                ConstrainedRowContent(
                    row = productWindow,
                    rowWidth = constraints.copy(minWidth = 0).maxWidth,
                    onProductClick = onProductClick,
                )
            }
        }
    }
}

@Composable
private fun StoreAssetsHeader(
    userInfo: StoreUserInfo?,
    gradientColors: List<Color>,
    showPrice: Boolean,
    userBalance: Long,
    onAssetsRecharge: () -> Unit,
) {
    // The brush is rebuilt only when gradientColors changes by equality, not on every
    // recomposition.
    val gradientBrush = remember(gradientColors) { Brush.horizontalGradient(gradientColors) }
    Box(
        modifier = Modifier.background(gradientBrush),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 68.dp)
                .padding(horizontal = 15.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StoreUserAvatar(user = userInfo, size = 52.dp)
            Spacer(Modifier.width(11.5f.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.store_ucoin_assets),
                    color = Color.White,
                    fontSize = 15.sp,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_store_ucoin_small),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    // When showPrice is false, the balance number is replaced by a placeholder
                    // string.
                    Text(
                        text = if (showPrice)
                            userBalance.toString()
                        else
                            stringResource(R.string.store_amount_unavailable),
                        color = Color.White,
                        fontSize = 23.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 5.dp),
                    )
                }
            }
            // The whole box is the tap target, not just the white pill, and its 48dp minimum
            // height keeps it easy to tap even though the pill is shorter.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .heightIn(min = 48.dp)
                    .clickable(onClick = onAssetsRecharge),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.store_recharge),
                    color = StoreColors.CatalogAccent,
                    fontSize = 15.sp,
                    modifier = Modifier
                        .background(Color.White, CircleShape)
                        .padding(horizontal = 17.dp, vertical = 3.dp),
                )
            }
        }
    }
}

@Composable
fun StoreBannerImage(image: StoreImage, modifier: Modifier) {
    // Only remote images go through Glide with the banner transform. Every other kind is drawn by
    // StoreImageView, which crops the same way.
    val remote = image as? StoreImage.Remote
    if (remote == null) {
        StoreImageView(
            image = image,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    } else {
        WKGlideImage(
            url = remote.url,
            modifier = modifier,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            transform = ::storeBannerTransform,
        )
    }
}
