/*
 * Carries the order id, external order id, payment credential, payment URL, product, status and
 * message strings for a created payment order, all nullable.
 */
package com.chat.api.response.payment

data class PayCreateOrderResponse(
    val order_id: String?,
    val out_order_id: String?,
    val pay_credential: String?,
    val pay_url: String?,
    val product_id: String?,
    val status: String?,
    val msg: String?
)
