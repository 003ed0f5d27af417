/*
 * Basic user record filled by Gson, with short_no mapped to shortNo; it is also Serializable, and
 * every field defaults to an empty string.
 */
package com.chat.api.model

import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserBasicBean(
    var uid: String = "",
    @SerializedName("short_no") var shortNo: String = "",
    var name: String = "",
):BaseResponse(),Serializable
