/*
 * Response body for a circle's details: when the user entered, the invited members and a type
 * code.
 */
package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse

/**
 * 圈子信息 Model
 */
data class CircleInformationModel(
    val into_circle_time: String,// 用户进入圈子的时间
    val invite_members: List<InviteMember>,
    val type: Int
) : BaseResponse() {
    /**
     * One row shown by CircleInformationAdapter.
     */
    data class InviteMember(
        val avatar: String,
        val invite_time: String,
        val name: String,
        val short_no: String,
        val uid: String,
    )
}
