package com.chat.api.request

/// 群成员请求
data class GroupMemberReq(val uids: List<String>)
