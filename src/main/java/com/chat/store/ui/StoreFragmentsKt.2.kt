package com.chat.store.ui

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.store.R
import com.chat.store.domain.StoreCancellationReason
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreValidationError

/**
 * expanded scales every dp and sp size in the card; at 1f the literal values apply.
 */
@Composable
fun ProductCard(
    expanded: Float,
    product: StoreProduct,
    rubikFontFamily: FontFamily
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Header with full-width artwork and centered title/description.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (144f * expanded).dp)
                .background(brush = storeProductImageBrush())
                .padding(
                    start = (8f * expanded).dp,
                    top = (25f * expanded).dp,
                    end = (8f * expanded).dp,
                    bottom = (8f * expanded).dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Width is a fraction of the header width and height follows from the aspect ratio, so
            // the artwork tracks the card width rather than expanded.
            StoreProductArtwork(
                product = product,
                modifier = Modifier
                    .fillMaxWidth(0.70469797f)
                    .aspectRatio(1.7213115f)
            )
            Text(
                text = resolveComposeText(product.name),
                fontSize = (16f * expanded).sp,
                lineHeight = (22f * expanded).sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = (9f * expanded).dp)
            )
            // Capped at two lines so long descriptions don't stretch the header.
            Text(
                text = resolveComposeText(product.description),
                fontSize = (13f * expanded).sp,
                lineHeight = (expanded * 18.5).sp,
                color = storeCatalogDescriptionColor(),
                textAlign = TextAlign.Center,
                maxLines = 2
            )
        }

        // Price footer under the header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (15f * expanded).dp, vertical = (10f * expanded).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = CircleShape,
                color = StoreColors.catalogAccent
            ) {
                productCardContent(expanded, product, rubikFontFamily)
            }
            if (product.originalPriceText != null) {
                val oldPrice = "${product.originalPriceText} ${product.currency}"
                val strikethrough = buildAnnotatedString {
                    append(oldPrice)
                    // Only the currency suffix is shrunk to 11sp. The guard skips styling when the
                    // currency is not found.
                    val currencyStart = oldPrice.indexOf(product.currency)
                    if (currencyStart >= 0) {
                        addStyle(
                            style = SpanStyle(fontSize = (11f * expanded).sp),
                            start = currencyStart,
                            end = currencyStart + product.currency.length
                        )
                    }
                }
                Text(
                    text = strikethrough,
                    color = StoreColors.catalogOriginalPrice,
                    fontSize = (13f * expanded).sp,
                    lineHeight = (15f * expanded).sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = rubikFontFamily,
                    letterSpacing = 0.sp,
                    textDecoration = TextDecoration.LineThrough,
                    modifier = Modifier.padding(top = (6.5f * expanded).dp)
                )
            } else {
                // Takes the place of the old-price row so the footer keeps some height when there
                // is no original price.
                Spacer(modifier = Modifier.height((18f * expanded).dp))
            }
        }
    }
}

@Composable
fun color(status: StoreOrderStatus): Color = when (status) {
    StoreOrderStatus.PENDING -> StoreColors.pending
    StoreOrderStatus.COMPLETED -> StoreColors.success
    else -> StoreColors.error
}

internal fun roundedImageView(context: Context): ImageView {
    return ImageView(context).apply {
        // Without this the outline only shapes the shadow; the image would still draw square
        // corners.
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            // Computed once when the provider is created, giving 10dp in pixels (30 px at density
            // 3). getOutline reads the current view size, so the rounding follows resizes.
            private val radius = context.resources.displayMetrics.density * 10f
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}

/**
 * Rounds up to whole seconds so a nonzero remainder never shows "00:00" early; negative input
 * counts as zero. For example, 61001 ms gives 62 s and "01:02", 1 ms gives "00:01", and 0 gives
 * "00:00". Minutes are not capped, so 3600000 ms shows "60:00".
 */
internal fun formatCountdown(remainingMillis: Long): String {
    val seconds = (remainingMillis.coerceAtLeast(0L) + 999L) / 1000L
    return "%02d:%02d".format(seconds / 60L, seconds % 60L)
}

@androidx.annotation.StringRes
internal fun StoreValidationError.messageRes() = when (this) {
    StoreValidationError.SERVICE_UNAVAILABLE -> R.string.store_service_unavailable
    StoreValidationError.UNSUPPORTED_RECHARGE -> R.string.store_error_unsupported_recharge
    StoreValidationError.RECIPIENT_NUMERIC -> R.string.store_error_recipient_numeric
    StoreValidationError.RECIPIENT_REQUIRED -> R.string.store_error_recipient_required
    StoreValidationError.GIFT_UCOIN_ONLY -> R.string.store_error_gift_ucoin_only
    StoreValidationError.ORDER_STATE_CHANGED -> R.string.store_error_order_state_changed
    StoreValidationError.ORDER_EXPIRED -> R.string.store_error_order_expired
    StoreValidationError.PENDING_ONLY -> R.string.store_error_pending_only
}

@Composable private fun InlineButtonLabel(text: String) {
    Text(
        text = text,
        maxLines = 1,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

@androidx.annotation.StringRes
internal fun StoreOrderFilter.labelRes(): Int = when (this) {
    StoreOrderFilter.ALL -> R.string.store_all
    StoreOrderFilter.PENDING -> R.string.store_pending
    StoreOrderFilter.COMPLETED -> R.string.store_completed
    StoreOrderFilter.OTHER -> R.string.store_other
}

@Composable
fun StoreCancellationReason.label(): String = when (this) {
    StoreCancellationReason.USER_CANCELLED -> stringResource(R.string.store_reason_user_cancelled)
    StoreCancellationReason.PAYMENT_TIMEOUT -> stringResource(R.string.store_reason_payment_timeout)
}
