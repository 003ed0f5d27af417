/*
 * Top level of the product tree: a title plus its sub_categories array.
 */
package com.chat.api.response

import com.google.gson.annotations.SerializedName

data class UCoinProductCategory(
    val title: String? = null,
    @SerializedName("sub_categories") val subCategories: List<UCoinProductSubCategory>? = null,
)
