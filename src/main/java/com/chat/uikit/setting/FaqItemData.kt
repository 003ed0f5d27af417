/*
 * Holds one FAQ entry read by Gson; any missing field keeps its empty-string default.
 */
package com.chat.uikit.setting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FaqItemData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("question")
    val question: String = "",
    @SerializedName("answer")
    val answer: String = ""
)
