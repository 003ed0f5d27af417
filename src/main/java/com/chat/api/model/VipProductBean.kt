/*
 * Describes one purchasable VIP product read by Gson; price, discount and expiry arrive as strings
 * rather than numbers.
 */
package com.chat.api.model

import com.google.gson.annotations.SerializedName

/**
 * defSelect, isValuableOffer and expireTime are var and can change after parsing; the other fields
 * stay read-only.
 */
data class VipProductBean(
    @SerializedName("product_id") val productId: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("price") val price: String = "",
    @SerializedName("discount_price") val discountPrice: String = "",
    @SerializedName("discount") val discount: String = "",
    @SerializedName("def_select") var defSelect: Boolean = false,
    @SerializedName("is_valuable_offer") var isValuableOffer: Boolean = false,
    @SerializedName("expire_time") var expireTime: String = ""
)
