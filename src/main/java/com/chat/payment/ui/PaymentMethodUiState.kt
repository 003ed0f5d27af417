/*
 * UI model for one selectable payment method row.
 */
package com.chat.payment.ui

import com.chat.payment.model.PaymentType

data class PaymentMethodUiState(
    val type: PaymentType,
    val name: String,
    val iconRes: Int,
    val isSelected: Boolean
)
