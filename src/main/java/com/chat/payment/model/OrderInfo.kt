/*
 * Parcelable order details: product id and price are required, while the description, receiveUid
 * and businessId default to null.
 */
package com.chat.payment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderInfo(
    val productId: String,
    val productDesc: String? = null,
    val verifiedPrice: String,
    val receiveUid : String? = null,
    val businessId : String? = null,
) : Parcelable
