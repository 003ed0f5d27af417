/*
 * Permission entry; Gson reads type from a JSON key named either type or sign_type.
 */
package com.chat.api.entity.circle

import com.google.gson.annotations.SerializedName

data class SignPermission(
    val name: String = "",
    val display_name: String = "",
    val enable: Boolean = false,
    @SerializedName(alternate = ["sign_type"], value = "type")
    val type: String = ""
)
