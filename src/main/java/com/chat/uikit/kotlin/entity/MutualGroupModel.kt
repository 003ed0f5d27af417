package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse

/**
 * group_type is nullable, so callers must handle it being absent.
 */
data class MutualGroupModel(
    val count: Int,
    val list: List<GroupItem>
) : BaseResponse() {

    // Property names double as the JSON keys
    data class GroupItem(
        val avatar: String,
        val group_no: String,
        val name: String,
        val group_type: Int?
    )
}
