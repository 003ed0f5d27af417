/*
 * Holds a list of consult users plus a next_id value, with @SerializedName binding snake_case JSON
 * keys to camelCase properties.
 */
package com.chat.api.entity.circle

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class CircleMomentConsultPageModel(
    val list: List<ConsultUser> = emptyList(),
    @SerializedName("next_id")
    val nextId: Long = 0L
) : BaseResponse() {
    data class ConsultUser(
        val uid: String = "",
        @SerializedName("short_no")
        val shortNo: String = "",
        val name: String = "",
        val avatar: String = "",
        @SerializedName("sign_list")
        val signList: List<String> = emptyList(),
        @SerializedName("sign_list_v2")
        val signListV2: List<ChannelSignV2>? = null
    )
}
