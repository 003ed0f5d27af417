/*
 * Wraps a single out_order_id, which toString prints as one named field.
 */
package com.chat.api.request

data class MockOrderPayReq(
    val out_order_id: String,
) {
    override fun toString(): String {
        return "MockOrderPayReq(out_order_id=$out_order_id)"
    }
}
