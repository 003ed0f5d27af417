package com.chat.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus

@Composable
internal fun currencyLabel(order: StoreOrder): String = order.receipt?.currencyCode ?: stringResource(R.string.store_currency)

internal fun paymentLabelRes(order: StoreOrder): Int = if (order.isAwaitingPayment) R.string.store_payable else R.string.store_actual_payment

internal fun paymentAmount(order: StoreOrder): Long? = if (order.isAwaitingPayment) order.amount else order.peekActualPaidAmount

/**
 * Prefers the receipt's preformatted string, then the raw peeked amount, and shows "-" when
 * neither exists.
 */
internal fun paymentText(order: StoreOrder): String = order.receipt?.let { if (order.isAwaitingPayment) it.totalPrice else it.paidAmount } ?: paymentAmount(order)?.toString() ?: "-"

internal fun orderNumber(order: StoreOrder): String = order.receipt?.orderNo ?: order.id

internal fun amountText(order: StoreOrder): String = order.receipt?.totalPrice ?: order.amount.toString()

// Orders in these states show the payable amount instead of the amount actually paid.
internal val StoreOrder.isAwaitingPayment: Boolean
    get() = status in setOf(StoreOrderStatus.PENDING, StoreOrderStatus.CANCELLED, StoreOrderStatus.FAILED)

@Composable
internal fun StoreOrder.obtainLabel(): String? {
    val receipt = receipt ?: return null
    // A non-blank receipt label overrides the mode mapping; unknown modes are shown raw.
    val mode = receipt.obtainLabel?.takeIf { it.isNotBlank() } ?: when (receipt.obtainMode) {
        "purchase" -> stringResource(R.string.store_obtain_purchase)
        "admin_gift" -> stringResource(R.string.store_obtain_admin_gift)
        "user_gift" -> stringResource(R.string.store_obtain_user_gift)
        else -> receipt.obtainMode
    }
    // The giver is appended only for user gifts with a non-blank giverNo, even when a custom label
    // replaced the mode text.
    return if (receipt.obtainMode == "user_gift" && receipt.giverNo.isNotBlank()) {
        stringResource(R.string.store_gift_from, mode, receipt.giverNo)
    } else {
        // Returns null rather than an empty label.
        mode.takeIf { it.isNotBlank() }
    }
}
