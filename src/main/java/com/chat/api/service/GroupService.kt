package com.chat.api.service

import com.chat.api.entity.GroupQr
import com.chat.api.entity.GroupUpgradeCheckResponse
import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.entity.channelmember.GroupMember
import com.chat.api.entity.group.GroupExistResponse
import com.chat.api.entity.group.GroupForbiddenTime
import com.chat.api.entity.group.MutualGroupsResponse
import com.chat.api.oss.entity.UpdateGroupAvatarRequest
import com.chat.api.request.GroupMemberReq
import com.chat.api.response.GroupCreateCheckResponse
import com.chat.api.response.JoinedGroupResponse
import com.chat.api.response.OwnedGroupsResponse
import com.chat.base.base.BaseResponse
import com.chat.base.base.CommonResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Group API: creation, members, managers, settings, blacklist and the group lists of the user.
 */
interface GroupService {
    @POST("group/create")
    suspend fun createGroup(@Body body: JsonObject): GroupInfo

    @GET("group/create/check")
    suspend fun groupCreateCheck(): GroupCreateCheckResponse

    @PUT("groups/{group_no}")
    suspend fun updateGroupInfo(@Path("group_no") groupNo: String, @Body request: JsonObject): CommonResponse

    @PUT("groups/{group_no}/setting")
    suspend fun updateGroupSetting(@Path("group_no") groupNo: String, @Body body: JsonObject): CommonResponse

    /** Like user/update_avatar: the uploaded OSS path and the group go in the body. */
    @POST("group/update_avatar")
    suspend fun updateGroupAvatar(@Body request: UpdateGroupAvatarRequest): CommonResponse

    @GET("groups/{group_no}/qrcode")
    suspend fun getGroupQr(@Path("group_no") groupNo: String): GroupQr

    @GET("group/my")
    suspend fun getMyGroups(): List<GroupInfo>

    @GET("group/my")
    suspend fun fetchChannelMy(@Query("keyword") keyword: String): List<GroupInfo>

    @GET("group/mine")
    suspend fun fetchChannelMine(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): JoinedGroupResponse

    @GET("group/owned")
    suspend fun getOwnedGroups(
        @Query("group_type") groupType: Int,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): OwnedGroupsResponse

    @GET("users/{uid}/common_groups")
    suspend fun fetchMutualGroups(@Path("uid") uid: String): MutualGroupsResponse

    @POST("groups/{group_no}/members")
    suspend fun addGroupMembers(@Path("group_no") groupNo: String, @Body body: JsonObject): BaseResponse

    /** Removes the uids under "members", as when adding them. */
    @HTTP(method = "DELETE", path = "groups/{group_no}/members", hasBody = true)
    suspend fun removeGroupMembers(@Path("group_no") groupNo: String, @Body body: JsonObject): CommonResponse

    @POST("groups/{group_no}/member/invite")
    suspend fun inviteGroupMembers(@Path("group_no") groupNo: String, @Body body: JsonObject): CommonResponse

    @GET("groups/{group_no}/members")
    suspend fun fetchChannelMembersByLimit(
        @Path("group_no") groupNo: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): List<GroupMember>

    @POST("groups/{group_no}/members/query")
    suspend fun fetchChannelMembersSync(@Path("group_no") groupNo: String, @Body req: GroupMemberReq): List<GroupMember>

    @GET("groups/{group_no}/membersync")
    suspend fun syncGroupMembers(
        @Path("group_no") groupNo: String,
        @Query("limit") limit: Int,
        @Query("version") version: Long
    ): List<GroupMember>

    @GET("groups/{group_no}/members/{uid}/exist")
    suspend fun groupMemberExists(@Path("group_no") groupNo: String, @Path("uid") uid: String): GroupExistResponse

    @POST("groups/{group_no}/managers")
    suspend fun addGroupManagers(@Path("group_no") groupNo: String, @Body uids: JsonArray): CommonResponse

    @HTTP(method = "DELETE", path = "groups/{group_no}/managers", hasBody = true)
    suspend fun removeGroupManagers(@Path("group_no") groupNo: String, @Body uids: JsonArray): CommonResponse

    @POST("groups/{group_no}/transfer/{to_uid}")
    suspend fun transferGroup(
        @Path("group_no") groupNo: String,
        @Path("to_uid") toUid: String,
        @Query("ticket") ticket: String
    ): CommonResponse

    @POST("groups/{group_no}/blacklist/{action}")
    suspend fun updateGroupBlacklist(
        @Path("group_no") groupNo: String,
        @Path("action") action: String,
        @Body body: JsonObject
    ): CommonResponse

    @POST("groups/{group_no}/forbidden_with_member")
    suspend fun updateMemberForbidden(@Path("group_no") groupNo: String, @Body body: JsonObject): CommonResponse

    @GET("group/forbidden_times")
    suspend fun getForbiddenTimes(): List<GroupForbiddenTime>

    @GET("group/upgrade/check")
    suspend fun groupUpgradeCheck(): GroupUpgradeCheckResponse

    @POST("group/upgrade")
    suspend fun groupUpgrade(@Body body: JsonObject): CommonResponse

    /** Leaving a group: the risk gate's ticket goes in the query, as with a transfer. */
    @POST("groups/{group_no}/exit")
    suspend fun exitGroup(@Path("group_no") groupNo: String?, @Query("ticket") ticket: String? = null): CommonResponse

    @POST("groups/{group_no}/disband")
    suspend fun disbandGroup(@Path("group_no") groupNo: String, @Query("ticket") ticket: String): CommonResponse

    /** The member's own card in the group (its remark). */
    @PUT("groups/{group_no}/members/{uid}")
    suspend fun updateGroupMemberInfo(
        @Path("group_no") groupNo: String,
        @Path("uid") uid: String,
        @Body body: JsonObject
    ): CommonResponse
}
