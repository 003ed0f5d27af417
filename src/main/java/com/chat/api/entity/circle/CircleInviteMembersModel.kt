/*
 * Holds the result of inviting members to a circle, extending BaseResponse; both uid lists may be
 * null.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

data class CircleInviteMembersModel(
    val invite_result: Int = 0,       // 是否立即邀请成功 0.否 1.是
    val exist_uids: List<String>? = null,    // 已存在该圈子的成员uid列表（当invite_result=0时）
    val not_friend_uids: List<String>? = null // 被邀请成员非好友列表（当invite_result=0时）
):BaseResponse()
