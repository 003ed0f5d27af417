/*
 * Describes one order record as Gson reads it from JSON. Each @SerializedName maps a snake_case
 * key to a camelCase property. Unannotated fields (title, description, image, status, currency)
 * are matched by their own names. Amounts are kept as strings, while createdAt and paidAt are Long
 * values.
 */
package com.chat.api.response.payment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A key missing
 * from the JSON leaves its field at that default: null for the strings, and 0 for createdAt,
 * paidAt and rightStatus.
 */
data class MyOrder(
    @SerializedName("order_id")
    val orderId: String? = null,
    @SerializedName("display_order_no")
    val displayOrderNo: String? = null,
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("product_type")
    val productType: String? = null,
    @SerializedName("product_sub_type")
    val productSubType: String? = null,
    @SerializedName("product_value")
    val productValue: String? = null,
    @SerializedName("product_unit")
    val productUnit: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    @SerializedName("image_title")
    val imageTitle: String? = null,
    @SerializedName("image_value")
    val imageValue: String? = null,
    @SerializedName("image_unit")
    val imageUnit: String? = null,
    @SerializedName("created_at")
    val createdAt: Long = 0L,
    @SerializedName("paid_at")
    val paidAt: Long = 0L,
    val status: String? = null,
    @SerializedName("status_group")
    val statusGroup: String? = null,
    @SerializedName("status_text")
    val statusText: String? = null,
    @SerializedName("obtain_type")
    val obtainType: String? = null,
    @SerializedName("obtain_type_text")
    val obtainTypeText: String? = null,
    @SerializedName("total_amount")
    val totalAmount: String? = null,
    @SerializedName("actual_amount")
    val actualAmount: String? = null,
    val currency: String? = null,
    @SerializedName("giver_short_no")
    val giverShortNo: String? = null,
    @SerializedName("right_status")
    val rightStatus: Int = 0
)
