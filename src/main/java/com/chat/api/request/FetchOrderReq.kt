/*
 * Wraps a single order_id string as a one-field request body.
 */
package com.chat.api.request

data class FetchOrderReq(val order_id: String)
