package com.chat.store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus

/**
 * Renders one order as a card. The countdown is computed from the `now` argument, so it only
 * changes when the caller recomposes the card with a newer value.
 */
@Composable
fun StoreOrderCard(
    order: StoreOrder,
    now: Long,
    onDetailsClick: () -> Unit,
    onBuyAgain: () -> Unit,
    showDetails: Boolean = true,
    showBuyAgain: Boolean = true,
    showCancel: Boolean = false,
    showPayNow: Boolean = false,
    onCancel: () -> Unit = {},
    onPayNow: () -> Unit = {},
    title: String? = null,
    fallbackImage: StoreImage = StoreImage.Local(R.drawable.mock_order_product_vip),
    onClick: (() -> Unit)? = null,
    showActions: Boolean = true
) {
    val secondary = storeOrderMutedTextColor()
    val countdownBackground = storeOrderStatusBackgroundColor()
    // The receipt and its product may both be null. The product is checked before choosing the
    // artwork source below.
    val receipt = order.receipt
    val product = receipt?.product
    // The card gets a button role and click handling only when `onClick` is non-null. Otherwise
    // taps are not intercepted.
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.padding(start = 17.dp, top = 10.dp, end = 17.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                StoreDateFormatter.formatDate(order.peekCreatedAt()),
                Modifier.weight(1f),
                color = secondary,
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
            // A non-blank receipt status label takes precedence. A null or blank one falls back to
            // the label derived from the order status.
            Text(
                receipt?.statusLabel?.takeIf(String::isNotBlank) ?: orderListLabel(order.status),
                color = order.status.statusColor(),
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
        }
        HorizontalDivider(
            Modifier.padding(horizontal = 17.dp),
            color = storeOrderDividerColor()
        )
        Row(Modifier.padding(start = 17.dp, top = 16.dp, end = 17.dp, bottom = 21.dp), verticalAlignment = Alignment.Top) {
            // Receipt product artwork takes precedence over the order image. When there is no
            // product, a `StoreImage.None` order image is replaced by `fallbackImage`, so the 90
            // dp slot is never left empty.
            if (product != null) {
                ProductArtwork(product, Modifier.size(90.dp).clip(RoundedCornerShape(12.dp)))
            } else {
                StoreImageView(order.productImage.takeUnless { it == StoreImage.None } ?: fallbackImage, Modifier.size(90.dp).clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Crop, fillFraction = true)
            }
            Column(Modifier.weight(1f).heightIn(min = 90.dp).padding(start = 11.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // An explicit title overrides the name and description. Otherwise `listOfNotNull`
                // drops a null description, so a name alone gets no trailing space.
                val functional = title ?: listOfNotNull(
                    order.productName.resolveComposeText(),
                    order.productDescription?.resolveComposeText()
                ).joinToString(" ")
                Text(functional, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium, lineHeight = 21.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    Text(
                        stringResource(R.string.store_order_amount_currency, amountText(order), currencyLabel(order)),
                        Modifier.weight(1f),
                        color = secondary,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Bottom) {
                        // The label, amount and currency share one baseline even though their font
                        // sizes differ (12, 21 and 14 sp).
                        Text(stringResource(paymentLabelRes(order)), Modifier.alignByBaseline(), color = secondary, fontSize = 12.sp)
                        Text(
                            text = paymentText(order),
                            modifier = Modifier.padding(start = 3.dp).alignByBaseline(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = StoreTypography.fontFamily(),
                            lineHeight = 24.sp
                        )
                        Text(
                            text = currencyLabel(order),
                            modifier = Modifier.padding(start = 3.dp).alignByBaseline(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = StoreTypography.fontFamily()
                        )
                    }
                }
                // The extra label appears only when actions are shown and `obtainLabel` returns a
                // non-null value.
                if (showActions) {
                    obtainLabel(order)?.let { Text(it, color = secondary, fontSize = 12.sp) }
                }
                // The button row is composed only if at least one button flag is set. This avoids
                // a top-padded empty row.
                if (showDetails || showBuyAgain || showCancel || showPayNow) {
                    Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The weighted spacer takes the free width, which pushes the buttons to
                        // the end of the row.
                        Spacer(Modifier.weight(1f))
                        if (showDetails) StoreOrderButton(stringResource(R.string.store_details), false, 73.dp, onDetailsClick)
                        if (showBuyAgain) StoreOrderButton(stringResource(R.string.store_buy_again), true, 65.dp, onBuyAgain)
                        if (showCancel) StoreOrderButton(stringResource(R.string.store_cancel_payment), false, 65.dp, onCancel)
                        if (showPayNow) StoreOrderButton(stringResource(R.string.store_pay_now), true, 65.dp, onPayNow)
                    }
                }
            }
        }
        when (order.status) {
            // The retention countdown appears only for PENDING orders that have an expiry. It
            // shows `expires - now` as given, for example 1_000_000 - 940_000 = 60_000, in the
            // same units as both timestamps.
            StoreOrderStatus.PENDING -> order.peekExpiresAt()?.let { expires ->
                Row(
                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth()
                        .heightIn(min = 30.dp)
                        .background(countdownBackground, RoundedCornerShape(8.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.ic_store_countdown),
                        null,
                        Modifier.size(16.dp)
                    )
                    Text(
                        stringResource(R.string.store_order_retained, formatCountdown(expires - now)),
                        Modifier.padding(start = 8.dp),
                        color = StoreColors.pending,
                        fontSize = 13.sp
                    )
                }
            }
            // A CANCELLED order shows a hint in the same rounded box as the countdown. Other
            // statuses add nothing below the card body.
            StoreOrderStatus.CANCELLED -> Text(
                stringResource(R.string.store_cancelled_hint),
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 30.dp)
                    .background(countdownBackground, RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = StoreColors.error,
                fontSize = 13.sp
            )
            else -> {}
        }
    }
}
