/*
 * Builds the order detail screen in Jetpack Compose: a top bar over a lazy list with a summary
 * block, a product card and an "other" block, each preceded by a thick divider. OrderDetailScreen
 * derives the separator color and a display title, then hands them to OrderDetailContent, which
 * fills its list through buildOrderDetailItems. Each list item calls a small wrapper that forwards
 * to the section composable. Most rows go through OrderDetailRow, and which rows appear depends on
 * whether the order carries a receipt.
 */
package com.chat.store.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.pageTopBar
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct

/**
 * Draws a 10dp divider in the given color above the product section; the item scope argument is
 * accepted but not read.
 */
@Composable
fun ProductSeparator(color: Color, scope: LazyItemScope) {
    HorizontalDivider(
        thickness = 10.dp,
        color = color,
    )
}

/**
 * Adapts the order for StoreOrderCard by positional arguments, so their order must match that
 * function's parameters. The first computed flag is true only for an order with no receipt whose
 * status is COMPLETED, CANCELLED or FAILED. The next two are both true only for a PENDING order
 * with no receipt. Any order with a receipt gets false for all three.
 */
@Composable
fun OrderProductItem(
    order: StoreOrder,
    currentTime: Long,
    onCancel: () -> Unit,
    onPay: () -> Unit,
    onBuyAgain: () -> Unit,
    title: String,
    product: StoreProduct?,
    scope: LazyItemScope,
) {
    StoreOrderCard(
        order,
        currentTime,
        ::noOpAction,
        onCancel,
        false,
        order.receipt == null && order.status in setOf(
                StoreOrderStatus.COMPLETED,
                StoreOrderStatus.CANCELLED,
                StoreOrderStatus.FAILED,
            ),
        order.receipt == null && order.status == StoreOrderStatus.PENDING,
        order.receipt == null && order.status == StoreOrderStatus.PENDING,
        onPay,
        onBuyAgain,
        title,
        // Falls back to the product's images when the order has none.
        order.productImage.takeUnless(StoreImage.None::equals)
            ?: product?.orderImage
            ?: product?.image
            ?: StoreImage.None,
    )
}

/**
 * Does nothing; passed as a function reference where StoreOrderCard needs a callback that this
 * screen does not act on.
 */
private fun noOpAction() = Unit

/**
 * Same 10dp divider, placed above the "other" section.
 */
@Composable
fun OtherSeparator(color: Color, scope: LazyItemScope) {
    HorizontalDivider(
        thickness = 10.dp,
        color = color,
    )
}

/**
 * Wraps OrderDetailOther so the list item has a single entry point that receives the item scope.
 */
@Composable
fun OrderOtherItem(order: StoreOrder, scope: LazyItemScope) {
    OrderDetailOther(order)
}

/**
 * Shows four fixed rows: order number, creation time, payment time and status. Only the order
 * number row gets a trailing copy chip, and tapping that chip runs onCopy.
 */
@Composable
fun OrderDetailSummary(order: StoreOrder, onCopy: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OrderDetailRow(
            label = stringResource(R.string.store_order_number),
            value = orderNumber(order),
            trailing = stringResource(R.string.store_copy),
            onClick = onCopy,
        )
        OrderDetailRow(
            stringResource(R.string.store_order_time),
            StoreDateFormatter.INSTANCE.formatDate(order.createdAt),
        )
        // An unpaid order has no paidAt, so the row shows "-" instead of a formatted date.
        OrderDetailRow(
            stringResource(R.string.store_payment_time),
            order.paidAt?.let { StoreDateFormatter.INSTANCE.formatDate(it) } ?: "-",
        )
        // A receipt's own status text wins when it is non-blank. A missing receipt or blank text
        // falls back to statusLabel of the order's status.
        OrderDetailRow(
            stringResource(R.string.store_order_status),
            order.receipt?.statusText?.takeIf(String::isNotBlank)
                ?: statusLabel(order.status),
        )
    }
}

/**
 * Puts the lazy list inside the page's BoxScope content and paints the list background in the
 * separator color. The item builder gives the list its content.
 */
@Composable
fun OrderDetailContent(
    color: Color,
    order: StoreOrder,
    onCopy: () -> Unit,
    currentTime: Long,
    onCancel: () -> Unit,
    onPay: () -> Unit,
    onBuyAgain: () -> Unit,
    title: String,
    product: StoreProduct?,
    scope: BoxScope,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .background(color),
    ) {
        buildOrderDetailItems(
            color,
            order,
            onCopy,
            currentTime,
            onCancel,
            onPay,
            onBuyAgain,
            title,
            product,
        )
    }
}

@Composable
fun OrderDetailTopBar(onBack: () -> Unit) {
    pageTopBar(
        title = stringResource(R.string.store_order_details),
        backContentDescription = stringResource(R.string.store_back),
        onLeadingClick = onBack,
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * Lists the payment details for the order. The heading and the two amount rows always appear; the
 * refund and obtain rows appear only when their values exist; the payment method and usage rows
 * appear only when the order has no receipt.
 */
@Composable
fun OrderDetailOther(order: StoreOrder) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp, top = 20.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.store_other),
            modifier = Modifier.padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        if (order.receipt == null) {
            // UCOIN orders show the in-app currency label, and every other payment method shows
            // the third-party label.
            OrderDetailRow(
                stringResource(R.string.store_payment_method),
                if (order.paymentMethod == StorePaymentMethod.UCOIN) {
                    stringResource(R.string.store_currency)
                } else {
                    stringResource(R.string.store_pay_third_party)
                },
            )
        }
        // The label switches with the receipt, but the value is the same amount-plus-currency
        // format either way.
        OrderDetailRow(
            stringResource(
                if (order.receipt == null) R.string.store_total_uc else R.string.store_order_total_amount,
            ),
            stringResource(R.string.store_order_amount_currency, amountText(order), currencyLabel(order)),
        )
        // The label resource comes from paymentLabelRes, so it can differ per order while the
        // value keeps the same format.
        OrderDetailRow(
            stringResource(paymentLabelRes(order)),
            stringResource(
                R.string.store_order_amount_currency,
                paymentText(order),
                currencyLabel(order),
            ),
        )
        // The refund row appears only when refundedAmount is non-null, and it shows the toLong
        // value without a currency label.
        order.refundedAmount
            ?.toLong()
            ?.let { OrderDetailRow(stringResource(R.string.store_refund_amount), it.toString()) }
        order.obtainLabel()?.let { OrderDetailRow(stringResource(R.string.store_obtain_type), it) }
        if (order.receipt == null) {
            // With a recipient id the row shows the gift-recipient string filled with that id;
            // without one it shows the self-use label.
            OrderDetailRow(
                stringResource(R.string.store_usage_type),
                order.recipientId
                    ?.let { stringResource(R.string.store_gift_recipient, it) }
                    ?: stringResource(R.string.store_self_use),
            )
        }
    }
}

/**
 * Lays out one label/value line at least 34dp tall. The label takes 38% of the width and the value
 * area takes 62%. onClick is reachable only through the trailing chip, so it has no effect when
 * trailing is null.
 */
@Composable
fun OrderDetailRow(label: String, value: String, trailing: String? = null, onClick: () -> Unit = {}, ) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.38f),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
        )
        Row(
            modifier = Modifier.weight(0.62f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Using fill = false lets the value shrink to its text while still giving way to the
            // chip. Long values wrap to two lines and then end with an ellipsis.
            Text(
                text = value,
                modifier = Modifier.weight(1f, fill = false),
                color = storeOrderMutedTextColor(),
                fontSize = 14.sp,
                textAlign = TextAlign.End,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (trailing != null) {
                // The chip sits inside a box at least 48dp square, so the touch target is larger
                // than the small visible label. The box is announced as a button.
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
                        .clickable(role = Role.Button, onClick = onClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Surface(
                        shape = RoundedCornerShape(7.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                    ) {
                        Text(
                            text = trailing,
                            modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Entry composable for the screen; product and onCopy are optional and default to null and a
 * no-op. Every other callback is passed down to the product card or the top bar.
 */
@Composable
fun OrderDetailScreen(
    order: StoreOrder,
    currentTime: Long,
    onBack: () -> Unit,
    onBuyAgain: () -> Unit,
    onPay: () -> Unit,
    onCancel: () -> Unit,
    product: StoreProduct? = null,
    onCopy: () -> Unit = {},
) {
    val separatorColor = storeOrderSeparatorColor()
    // Joins the resolved product name and optional description with a space, for example "Pack"
    // and "x10" become "Pack x10". With no description the title is just the name, and no trailing
    // space is added.
    val title = listOfNotNull(
        resolveComposeText(order.productName),
        order.productDescription?.let { resolveComposeText(it) },
    ).joinToString(" ")
    WKEdgeToEdgePage(
        backgroundColor = MaterialTheme.colorScheme.surface,
        topBackgroundColor = MaterialTheme.colorScheme.surface,
        bottomBackgroundColor = MaterialTheme.colorScheme.surface,
        topContent = {
            OrderDetailTopBar(onBack = onBack)
        },
    ) {
        // Passes this BoxScope through so the content is laid out inside the page's content box.
        OrderDetailContent(
            separatorColor,
            order,
            onCopy,
            currentTime,
            onCancel,
            onPay,
            onBuyAgain,
            title,
            product,
            this,
        )
    }
}

/**
 * Emits six items in a fixed order, alternating separator and section: top separator, summary,
 * product separator, product, other separator, other. Each key must stay unique within the list,
 * because Compose uses keys to keep item state across recompositions. The three separators share
 * the "separator" content type, so their compositions can be reused for one another.
 */
private fun LazyListScope.buildOrderDetailItems(
    color: Color,
    order: StoreOrder,
    onCopy: () -> Unit,
    currentTime: Long,
    onCancel: () -> Unit,
    onPay: () -> Unit,
    onBuyAgain: () -> Unit,
    title: String,
    product: StoreProduct?,
) {
    item("order_detail_top_separator", contentType = "separator") {
        TopSeparator(color, this)
    }
    item("order_detail_summary", contentType = "summary") {
        SummaryItem(order, onCopy, this)
    }
    item("order_detail_product_separator", contentType = "separator") {
        ProductSeparator(color, this)
    }
    item("order_detail_product", contentType = "product") {
        OrderProductItem(order, currentTime, onCancel, onPay, onBuyAgain, title, product, this)
    }
    item("order_detail_other_separator", contentType = "separator") {
        OtherSeparator(color, this)
    }
    item("order_detail_other", contentType = "other") {
        OrderOtherItem(order, this)
    }
}

/**
 * Divider at the very top of the list, above the summary.
 */
@Composable
fun TopSeparator(color: Color, scope: LazyItemScope) {
    HorizontalDivider(
        thickness = 10.dp,
        color = color,
    )
}

/**
 * Wraps OrderDetailSummary for the list item, passing the copy callback through unchanged.
 */
@Composable
fun SummaryItem(order: StoreOrder, onCopy: () -> Unit, scope: LazyItemScope) {
    OrderDetailSummary(order, onCopy)
}
