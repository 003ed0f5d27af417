package com.chat.uikit.group.service

import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Path

/**
 * Removing members from a group: the uids go under "members", as when adding them.
 */
interface GroupMemberService {
    @HTTP(method = "DELETE", path = "groups/{group_no}/members", hasBody = true)
    suspend fun removeGroupMembers(@Path("group_no") groupNo: String, @Body body: JsonObject): CommonResponse
}
