/*
 * Identifies one user sign by its type and business ID, serialized as business_id.
 */
package com.chat.api.entity.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserSignIdentity(
    val type: String,
    @SerializedName("business_id")
    val businessId: String
)
