/*
 * Parcelable payment outcome, split into Success and Failed variants that each record the
 * PaymentType used.
 */
package com.chat.payment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PaymentResult : Parcelable {

    @Parcelize
    data class Success(
        val paymentType: PaymentType,
        val orderId: String? = null,
        val rawData: String? = null,
        val code: String? = null,
        val message: String? = null,
    ) : PaymentResult()

    /**
     * Unlike Success, Failed requires a message; the order id, raw data and code stay optional.
     */
    @Parcelize
    data class Failed(
        val paymentType: PaymentType,
        val message: String,
        val orderId: String? = null,
        val rawData: String? = null,
        val code: String? = null,
    ) : PaymentResult()
}
