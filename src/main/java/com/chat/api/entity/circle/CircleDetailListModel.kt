/*
 * Holds one circle's fields in an immutable data class that extends BaseResponse.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

/**
 * member_count is a String here but an Int in CircleDetailModel, and no field has a default.
 */
data class CircleDetailListModel (
    val apply_status: Int,
    val ban: Int,
    val circle_no: String,
    val circle_role: Int,
    val cover_path: String,
    val id: Int,
    val member_count: String,
    val name: String,
    val need_review: Int,
    val private_type: Int,
    val prohibit_send: Int,
    val prohibit_send_time: Int,
    val prohibit_view: Int,
    val prohibit_view_time: Int,
    val review: Int,
    val synopsis: String
) : BaseResponse()
