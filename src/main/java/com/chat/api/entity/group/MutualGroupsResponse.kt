/*
 * A BaseResponse whose count is a separate field, not computed from its list.
 */
package com.chat.api.entity.group

import com.chat.base.base.BaseResponse

/**
 * 共同群聊列表响应。
 */
data class MutualGroupsResponse(
    val count: Int = 0,
    val list: List<MutualGroupItem> = arrayListOf(),
) : BaseResponse() {
    /**
     * Only group_type is nullable; the string fields default to empty.
     */
    data class MutualGroupItem(
        val avatar: String = "",
        val group_no: String = "",
        val name: String = "",
        val group_type: Int? = null,
    )
}
