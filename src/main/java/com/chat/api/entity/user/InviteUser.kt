package com.chat.api.entity.user

import com.google.gson.annotations.SerializedName

/**
 * 邀请人信息。
 */
data class InviteUser(
    val uid: String = "",
    @SerializedName("short_no") val shortNo: String = "",
    val name: String = "",
    val avatar: String = "",
)
