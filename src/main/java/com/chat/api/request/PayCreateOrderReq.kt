/*
 * Holds the fields of an order-creation request; business_id and receive_uid default to null and
 * may be omitted, while the other four must be given.
 */
package com.chat.api.request

data class PayCreateOrderReq(
    val business_id: String? = null,
    val pay_channel: String,
    val pay_type: String,
    val product_id: String,
    val receive_uid: String? = null,
    val verified_price: String,

) {
    override fun toString(): String {
        return "PayCreateOrderReq(business_id=$business_id, pay_channel=$pay_channel, pay_type=$pay_type, product_id=$product_id, receive_uid=$receive_uid, verified_price=$verified_price)"
    }
}
