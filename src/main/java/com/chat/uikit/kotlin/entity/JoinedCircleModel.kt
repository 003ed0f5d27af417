/*
 * Gson fills circleNo and coverPath from the JSON keys circle_no and cover_path.
 */
package com.chat.uikit.kotlin.entity

import com.google.gson.annotations.SerializedName

data class JoinedCircleModel(
    @SerializedName("circle_no") val circleNo: String = "",
    @SerializedName("cover_path") val coverPath: String = ""
)
