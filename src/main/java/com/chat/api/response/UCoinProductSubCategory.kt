/*
 * Second level beneath a category: a title, a sub_type key and its products.
 */
package com.chat.api.response

import com.google.gson.annotations.SerializedName

data class UCoinProductSubCategory(
    val title: String? = null,
    @SerializedName("sub_type") val subType: String? = null,
    val products: List<UCoinProduct>? = null,
)
