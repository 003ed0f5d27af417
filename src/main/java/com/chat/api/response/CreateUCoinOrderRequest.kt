/*
 * Request body for creating a UCoin order, serialized by Gson under the snake_case keys shown.
 */
package com.chat.api.response

import com.google.gson.annotations.SerializedName

data class CreateUCoinOrderRequest(
    @SerializedName("product_id") val productId: String,
    @SerializedName("business_id") val businessId: String? = null,
    @SerializedName("receive_uid") val receiveUid: String? = null
)
