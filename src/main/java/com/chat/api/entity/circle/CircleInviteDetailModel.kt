package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

/**
 * Invite detail for a circle. accept is 0 while the invite is pending and 1 once accepted.
 */
data class CircleInviteDetailModel(
    val accept:Int,//是否已经接受邀请 0.否 1.是
    val circle_no:String,//群编号
    val cover_path:String,//群封面
    val invite_count:Int,//邀请成员数量
    val invite_members:MutableList<InviteMember>,//邀请成员列表
    val name:String,//群名称
    val synopsis:String//群简介
):BaseResponse(){
    data class InviteMember(
        val avatar:String,//成员头像
        val invite_time:String,//被邀请时间
        val name:String,//成员昵称
        val short_no:String,//成员靓号
        val uid:String//成员uid
    )
}
