package com.chat.api.entity.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 用户身份道具。
 */
@Keep
data class UserCircleProp(
    val type: String? = null,
    @SerializedName("business_id") val businessId: String? = null,
    val value: String? = null,
    val worn: Int = 0,
    val sort: Int = 0,
)
