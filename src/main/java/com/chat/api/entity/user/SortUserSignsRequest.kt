package com.chat.api.entity.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 身份徽章排序请求：[subType] 默认为圈子身份。
 */
@Keep
data class SortUserSignsRequest(
    @SerializedName("sub_type") val subType: String = "circle_sign",
    val list: List<UserSignIdentity>,
)
