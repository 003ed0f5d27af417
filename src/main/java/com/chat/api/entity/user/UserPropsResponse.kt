/*
 * Response body listing the user's circle sign props, read from the circle_sign field.
 */
package com.chat.api.entity.user

import androidx.annotation.Keep

import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
data class UserPropsResponse(
    @SerializedName("circle_sign")
    val circleSigns: List<UserCircleProp>? = null
) : BaseResponse()
