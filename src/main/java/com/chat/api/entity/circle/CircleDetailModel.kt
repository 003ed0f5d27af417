/*
 * Holds one circle's details in a data class that extends BaseResponse.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

/**
 * Only cover_path, private_type and sign_permissions have defaults, and sign_permissions may be
 * null.
 */
data class CircleDetailModel(
    val circle_no: String,
    val name: String,
    val synopsis: String,
    val cover_path: String = "",
    val private_type: Int = 0,
    val review:Int,
    val ban:Int,
    val invite:Int,
    val invite_count:Int,
    val apply_review:Int,
    val member_count:Int,
    val sign_permissions:List<SignPermission>? = null,
) : BaseResponse()
