/*
 * Request body naming a sign by type and business_id, plus its integer worn value.
 */
package com.chat.api.entity.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WearUserSignRequest(
    val type: String,
    @SerializedName("business_id")
    val businessId: String,
    val worn: Int
)
