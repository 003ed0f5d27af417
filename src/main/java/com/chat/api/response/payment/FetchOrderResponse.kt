/*
 * Holds an order's payment details as Gson reads them, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.chat.api.response.payment

import com.google.gson.annotations.SerializedName

data class FetchOrderResponse(
    val amount: String,
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("out_order_id")
    val outOrderId: String,
    @SerializedName("pay_channel")
    val payChannel: String,
    @SerializedName("pay_credential")
    val payCredential: String,
    @SerializedName("pay_type")
    val payType: String,
    @SerializedName("product_id")
    val productId: String,
    val status: String,
)
