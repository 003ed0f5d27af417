/*
 * Wraps a nullable list of MyOrder entries with a status code and message.
 */
package com.chat.api.response.payment

data class MyOrdersResponse(
    val list: List<MyOrder>? = null,
    val status: Int? = null,
    val msg: String? = null
)
