package com.chat.store.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.store.R
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreText

@Composable
fun orderListLabel(status: StoreOrderStatus): String = when (status) {
    // Cancelled orders in the list use store_cancel, not the store_cancelled text that statusLabel
    // gives.
    StoreOrderStatus.CANCELLED -> stringResource(R.string.store_cancel)
    else -> statusLabel(status)
}

/**
 * Version for use outside composition; Remote values are returned unchanged.
 */
fun resolveText(text: StoreText, context: Context): String = when (text) {
    is StoreText.Local -> context.getString(text.resource)
    is StoreText.Remote -> text.value
}

/**
 * The when has no else branch, so adding a StoreOrderStatus value fails to compile until it gets a
 * string here.
 */
@Composable
fun statusLabel(status: StoreOrderStatus): String = stringResource(when (status) {
    StoreOrderStatus.PENDING -> R.string.store_pending
    StoreOrderStatus.CANCELLED -> R.string.store_cancelled
    StoreOrderStatus.COMPLETED -> R.string.store_completed
    StoreOrderStatus.FAILED -> R.string.store_failed
    StoreOrderStatus.REFUNDING -> R.string.store_refunding
    StoreOrderStatus.REFUNDED -> R.string.store_refunded
    StoreOrderStatus.OTHER -> R.string.store_other
})

@Composable
fun resolveComposeText(text: StoreText): String = when (text) {
    is StoreText.Local -> stringResource(text.resource)
    is StoreText.Remote -> text.value
}

@Composable
fun productCard(product: StoreProduct, scale: Float, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val typography = StoreTypography.fontFamily
    // Every size scales linearly with scale: at 0.8 the minimum card height of 217.5 becomes 174
    // dp.
    val cardRadius = 12.5f * scale
    val priceFontSize = 20f * scale
    val priceLineHeight = 24f * scale
    val currencyFontSize = 14f * scale
    val currencyLineHeight = 17f * scale
    val cardHeight = 217.5f * scale
    Surface(
        modifier
            .heightIn(min = cardHeight.dp)
            .clickable(onClick = onClick),
        RoundedCornerShape(cardRadius.dp),
        MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
        border = BorderStroke(0.5.dp, storeCatalogBorderColor())
    ) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) lets this column take all height left in the card, which is at least
            // cardHeight.
            Column(Modifier.fillMaxWidth().weight(1f).padding(start = (12.5f * scale).dp, top = (11.8f * scale).dp, end = (12.5f * scale).dp, bottom = (10.6f * scale).dp)) {
                Row(
                    Modifier.heightIn(min = (32f * scale).dp).padding(horizontal = (4f * scale).dp, vertical = (2f * scale).dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Exact, case-sensitive match; other currencies show text only, with no icon.
                    if (product.currency == "UCoin") {
                        Image(painterResource(R.drawable.ic_store_ucoin_small), null, Modifier.size((18f * scale).dp), alignment = Alignment.Center, contentScale = ContentScale.Fit)
                    }
                    Row(Modifier.padding(start = (3f * scale).dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // Tight line box so price and currency share a baseline without font padding
                        val textStyle = TextStyle(
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.Both
                            )
                        )
                        // The fallback string stands in for the price when it is unavailable, and
                        // maxLines 1 keeps it on one line.
                        Text(
                            text = if (product.isPriceAvailable) product.priceText else stringResource(R.string.store_amount_unavailable),
                            modifier = Modifier.alignByBaseline(),
                            color = Color.White,
                            fontFamily = typography,
                            fontSize = priceFontSize.sp,
                            letterSpacing = 0.sp,
                            lineHeight = priceLineHeight.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = textStyle
                        )
                        // alignByBaseline on both texts lines up the 14 sp currency with the 20 sp
                        // price.
                        Text(
                            text = product.currency,
                            modifier = Modifier.padding(start = (3f * scale).dp).alignByBaseline(),
                            color = Color.White,
                            fontFamily = typography,
                            fontSize = currencyFontSize.sp,
                            letterSpacing = 0.sp,
                            lineHeight = currencyLineHeight.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = textStyle
                        )
                    }
                }
            }
        }
    }
}

/** Index of [page] within [count] items, wrapping negative pages around. */
fun wrapPage(page: Int, count: Int): Int {
    // Zero or negative count throws IllegalArgumentException instead of failing on the modulo.
    require(count > 0)
    // floorMod keeps the result in 0 until count for negative pages too: page -1 with count 5
    // gives 4, where % would give -1.
    return Math.floorMod(page, count)
}

@Composable
fun StoreAssetsHeader(balance: Long, onClick: () -> Unit, enabled: Boolean = true, userInfo: StoreUserInfo = StoreUserInfo()) {
    Surface(
        Modifier.padding(horizontal = 17.5.dp, vertical = 10.dp),
        RoundedCornerShape(10.dp),
        StoreColors.headerBackground
    ) {
        // clickable comes before padding so the inner 12 dp is part of the touch area; enabled
        // false turns off the click.
        Row(
            Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Long.toString shows the balance as plain digits with no grouping separators.
            Text(balance.toString(), color = Color.White, fontFamily = StoreTypography.fontFamily, fontWeight = FontWeight.Bold)
        }
    }
}

/** Start page near the middle of an endless pager that maps to the first of [count] items. */
fun loopStartPage(count: Int): Int {
    require(count > 0)
    // Half of Int.MAX_VALUE leaves about a billion pages on each side, so the pager can be swiped
    // either way without reaching an end.
    val middle = Int.MAX_VALUE / 2
    // Rounds down to a multiple of count so that wrapPage gives index 0 here: for count 5, middle
    // % 5 is 3, which gives 1073741820.
    return middle - middle % count
}
