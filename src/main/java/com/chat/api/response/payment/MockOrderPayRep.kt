/*
 * JSON keys match the property names directly, and only status is non-nullable.
 */
package com.chat.api.response.payment

data class MockOrderPayRep(
    val order_id: String?,
    val out_order_id: String?,
    val pay_credential: String?,
    val amount: String?,
    val msg: String?,
    val status: String,
)
