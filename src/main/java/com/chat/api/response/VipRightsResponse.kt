/*
 * Holds two lists of privilege entries, which Gson reads from JSON under the serialized key names.
 */
package com.chat.api.response

import com.chat.api.model.VipPrivilegeBean
import com.google.gson.annotations.SerializedName

data class VipRightsResponse(
    @SerializedName("vip_rights_list")
    val vipRightsList: List<VipPrivilegeBean>? = emptyList(),

    @SerializedName("utalk_rights_list")
    val uTalkRightsList: List<VipPrivilegeBean>? = emptyList()
)
