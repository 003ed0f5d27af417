package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Counts shown on a user's "more" page: groups in common, circles in common, circles joined and
 * friends.
 */
data class UserDetailMoreInfoModel(
    @SerializedName(value = "group_count", alternate = ["groupCount"])
    val groupCount: Int = 0,
    @SerializedName(value = "circle_count", alternate = ["circleCount"])
    val circleCount: Int = 0,
    @SerializedName(value = "joined_circle_count", alternate = ["joinedCircleCount"])
    val joinedCircleCount: Int = 0,
    @SerializedName(value = "friend_count", alternate = ["friendCount"])
    val friendCount: Int = 0,
) : BaseResponse()
