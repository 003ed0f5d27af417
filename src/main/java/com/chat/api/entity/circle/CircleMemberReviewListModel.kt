/*
 * Response model holding a count and a list of member review entries, each with user details and
 * signs.
 */
package com.chat.api.entity.circle

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.base.BaseResponse

data class CircleMemberReviewListModel(
    val count: Int,
    val list: List<CircleMemberReviewItem>
) : BaseResponse() {
    data class CircleMemberReviewItem(
        val id: Long,
        val avatar: String,
        val circle_no: String,
        val uid: String,
        val user_name: String,
        val sign_list: List<String> = emptyList(),
        val sign_list_v2: List<ChannelSignV2>? = null
    )
}
