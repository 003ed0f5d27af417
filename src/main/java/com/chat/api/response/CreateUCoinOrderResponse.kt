/*
 * Reply to an order-creation request, read by Gson from snake_case keys; every field is nullable,
 * so callers must check each before use.
 */
package com.chat.api.response

import com.google.gson.annotations.SerializedName

data class CreateUCoinOrderResponse(
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    val amount: String? = null,
    @SerializedName("settle_currency") val settleCurrency: String? = null,
    val status: String? = null,
    @SerializedName("right_status") val rightStatus: Int? = null,
    @SerializedName("display_order_no") val displayOrderNo: String? = null,
    val msg: String? = null
)
