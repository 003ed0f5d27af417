/*
 * Holds an order-update payload, with each field filled by Gson from its snake_case JSON key, so
 * "order_id" becomes orderId.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.payment

import com.google.gson.annotations.SerializedName

/**
 * Amount and status stay as text and are not parsed into numbers or enums.
 */
data class OrderUpdateParam(
        @SerializedName("amount")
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
        @SerializedName("status")
        val status: String
)
