/*
 * Gson model of one purchasable coin product. Properties without @SerializedName are read from
 * JSON keys of the same name, while the annotated ones map snake_case keys such as discount_price
 * to camelCase properties.
 */
package com.chat.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor and any key missing
 * from the JSON stays null.
 */
data class UCoinProduct(
    @SerializedName("product_id") val productId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val price: String? = null,
    @SerializedName("discount_price") val discountPrice: String? = null,
    val discount: String? = null,
    val value: String? = null,
    val unit: String? = null,
    val currency: String? = null,
    @SerializedName("sub_type") val subType: String? = null,
    val sort: Int? = null,
    val image: String? = null,
    @SerializedName("image_value") val imageValue: String? = null,
    @SerializedName("image_unit") val imageUnit: String? = null,
    @SerializedName("image_title") val imageTitle: String? = null,
    @SerializedName("rights_description") val rightsDescription: List<String>? = null,
    @SerializedName("def_select") val defaultSelected: Boolean? = null,
    @SerializedName("is_valuable_offer") val valuableOffer: Boolean? = null,
    @SerializedName("expire_time") val expireTime: String? = null,
)
