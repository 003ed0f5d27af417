/*
 * Declares the Retrofit HTTP endpoints of the circle feature: circle creation, settings and
 * ownership, member applications, invites, admin and mute actions, moments and their
 * consultations, plus area and user lookups. Callers build a request object for POST bodies or
 * pass query values for GETs, and Retrofit turns each call into a request and decodes the JSON
 * body into the return type. Most POSTs return BaseResponse, while a few endpoints return a bare
 * Gson JsonObject that the caller must read by key. Because the calls suspend and return the body
 * type directly, a non-2xx answer is thrown as Retrofit's HttpException rather than returned as a
 * value.
 */
package com.chat.api.service

import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleDetailModel
import com.chat.api.entity.circle.CircleGetFilterModel
import com.chat.api.entity.circle.CircleInviteDetailModel
import com.chat.api.entity.circle.CircleInviteMembersModel
import com.chat.api.entity.circle.CircleMemberInfoModel
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMemberReviewListModel
import com.chat.api.entity.circle.CircleMomentConsultPageModel
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.entity.circle.CircleProhibitReq
import com.chat.api.entity.circle.CircleSignExpiredRemindModel
import com.chat.api.entity.circle.ForbiddenListModel
import com.chat.api.entity.circle.ForbiddenTime
import com.chat.api.entity.circle.GetUserCirclePushRep
import com.chat.api.entity.circle.ReceiveShareReq
import com.chat.api.entity.circle.UnreadcountEntity
import com.chat.api.request.CircleAdminMemberReq
import com.chat.api.request.CircleAdminRemoveReq
import com.chat.api.request.CircleAgreeRefuseMemberReq
import com.chat.api.request.CircleBaseReq
import com.chat.api.request.CircleCreateReq
import com.chat.api.request.CircleInviteMembersReq
import com.chat.api.request.CircleMomentAddReq
import com.chat.api.request.CircleMomentConsultReq
import com.chat.api.request.CircleMomentDeleteReq
import com.chat.api.request.CirclePermissionReq
import com.chat.api.request.CircleRemoveMemberReq
import com.chat.api.request.CircleSettingReq
import com.chat.api.request.CircleShareMemberReq
import com.chat.api.request.CircleTransferReq
import com.chat.api.request.CircleVerCodeModel
import com.chat.base.base.BaseResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method is a Kotlin suspend call that returns the decoded response.
 * Paths have no leading slash, so Retrofit appends them to the base URL's path.
 */
interface CircleService {
    @GET("circle/members/forbiddenlist")
    suspend fun getForbiddenList(): ForbiddenListModel

    // 获取圈子基本信息
    @GET("circle")
    suspend fun getCircle(
        @Query("circle_no") circleNo: String
    ): CircleDetailModel

    /**
     * The func_name argument is not a body field; it is sent as the X-Safe-Key header, so a safe
     * key must be obtained before disbanding.
     */
    @POST("circle/disband")
    suspend fun disbandCircle(
        @Body baseReq: CircleBaseReq,
        @Header("X-Safe-Key") func_name: String
    ): BaseResponse

    /**
     * Like disbandCircle, the ownership transfer sends a safe key in the X-Safe-Key header
     * alongside the transfer body.
     */
    @POST("circle/transfer")
    suspend fun transferCircle(
        @Body baseReq: CircleTransferReq,
        @Header("X-Safe-Key") func_name: String
    ): BaseResponse

    /**
     * createCircle and updateCircle share CircleCreateReq and differ only in the path they post
     * to.
     */
    @POST("circle/create")
    suspend fun createCircle(
        @Body baseReq: CircleCreateReq
    ): BaseResponse

    @POST("circle/update")
    suspend fun updateCircle(
        @Body baseReq: CircleCreateReq
    ): BaseResponse

    @POST("circle/setting")
    suspend fun circleSetting(
        @Body baseReq: CircleSettingReq
    ): BaseResponse

    @POST("circle/members/agree")
    suspend fun agreeCircleMember(
        @Body baseReq: CircleAgreeRefuseMemberReq
    ): BaseResponse

    /**
     * setCircleAdmin and removeAdmin post to this same path with different body types, so only the
     * body tells granting apart from removing.
     */
    @POST("circle/members/admin")
    suspend fun setCircleAdmin(
        @Body baseReq: CircleAdminMemberReq
    ): BaseResponse

    @POST("circle/members/remove")
    suspend fun removeCircleMember(
        @Body baseReq: CircleRemoveMemberReq
    ): BaseResponse

    /**
     * Kotlin names differ from the wire names: page_size goes out as limit and last_file_id as
     * last_id. Because the defaults live on the interface, callers that omit them still send
     * is_admin=0 and an empty keyword= on every request.
     */
    @GET("circle/members/page")
    suspend fun getCircleMemberList(
        @Query("circle_no") circleNo: String,
        @Query("page_index") page_index: Int,
        @Query("limit") page_size: Int,
        @Query("last_id") last_file_id: Long,
        // Only is_admin (default 0) and keyword (default "") have defaults.
        @Query("is_admin") admin_filter: Int = 0,
        @Query("keyword") keyword: String = ""
    ): CircleMemberListModel


    @GET("circle/members/inviteinfo")
    suspend fun getInviteInfo(
        @Query("circle_no") circleNo: String,
        @Query("uid") uid: String
    ): CircleInviteDetailModel

    /**
     * acceptInvite, agreeCircleMember and refuseCircleMember all take CircleAgreeRefuseMemberReq,
     * and only the path decides whether the request is accepted or refused.
     */
    @POST("circle/members/acceptinvite")
    suspend fun acceptInvite(
        @Body baseReq: CircleAgreeRefuseMemberReq
    ): BaseResponse

    // 退出圈子
    @POST("circle/exit")
    suspend fun exitCircle(
        @Body baseReq: CircleBaseReq
    ): BaseResponse

    @POST("circle/members/refuse")
    suspend fun refuseCircleMember(
        @Body baseReq: CircleAgreeRefuseMemberReq
    ): BaseResponse

    /**
     * getCircleApplyMemberList reads this same path with GET; only the HTTP method separates the
     * two calls.
     */
    @POST("circle/members/apply")
    suspend fun applyJoin(
        @Body baseReq: CircleBaseReq
    ): BaseResponse

    @POST("circle/members/receiveshare")
    suspend fun receiveShareCircle(
        @Body baseReq: ReceiveShareReq
    ): BaseResponse

    @POST("circle/permission")
    suspend fun updateCirclePermission(
        @Body baseReq: CirclePermissionReq
    ): BaseResponse

    @POST("circle/members/admin")
    suspend fun removeAdmin(
        @Body baseReq: CircleAdminRemoveReq
    ): BaseResponse

    /**
     * Unlike most POSTs here, the invite answer is decoded into CircleInviteMembersModel rather
     * than BaseResponse.
     */
    @POST("circle/members/invite")
    suspend fun inviteCircleMembers(
        @Body baseReq: CircleInviteMembersReq
    ): CircleInviteMembersModel

    @GET("circle/members/apply")
    suspend fun getCircleApplyMemberList(
        @Query("circle_no") circleNo: String,
        @Query("page_index") pageIndex: Int,
        @Query("limit") limit: Int,
        @Query("last_id") last_id: Long
    ): CircleMemberReviewListModel

    /**
     * 管理的圈子
     */
    @GET("circle/manage/page")
    suspend fun getCircleMyManageList(
        @Query("keyword") keyword: String,
        @Query("filter_circle") type: Int,
        @Query("page_index") pageIndex: Int,
        @Query("limit") pageSize: Int,
        @Query("last_id") maxId: Long
    ): CircleMyCircleListModel

    /**
     * 加入的圈子
     */
    @GET("circle/mine/page")
    suspend fun getCircleMyJoinList(
        @Query("circle_no") circleNo: String,
        @Query("filter_circle") filterCircle: Int,
        @Query("page_index") pageIndex: Int,
        @Query("limit") limit: Int,
        @Query("last_id") last_id: Long
    ): CircleMyCircleListModel

    /**
     * 禁言类型
     */
    @GET("circle/members/forbiddentimes")
    suspend fun forbiddenTimes(): List<ForbiddenTime>

    /**
     * The three prohibit calls share CircleProhibitReq and differ only in path, so one request
     * object can be built and sent to whichever restriction applies.
     */
    @POST("circle/members/prohibitview")
    suspend fun prohibitView(
        @Body baseReq: CircleProhibitReq
    ): BaseResponse


    @POST("circle/members/prohibitreview")
    suspend fun prohibitReview(
        @Body baseReq: CircleProhibitReq
    ): BaseResponse

    @POST("circle/members/prohibitsend")
    suspend fun prohibitSend(
        @Body baseReq: CircleProhibitReq
    ): BaseResponse

    @GET("area/all")
    suspend fun getAreaAll(): CircleCityModel

    // 获取用户id 数字
    @GET("users/{uid}")
    suspend fun getUserVerCode(
        @Path("uid") uid: String
    ): CircleVerCodeModel

    @GET("circle/moment/filter")
    suspend fun getMomentFilter(): CircleGetFilterModel

    /**
     * 获取圈子成员信息
     */
    @GET("circle/members/info")
    suspend fun getMemberInfo(
        @Query("circle_no") circleNo: String,
        @Query("uid") uid: String
    ): CircleMemberInfoModel

    @GET("circle/moment/unreadcount")
    suspend fun getunreadcount(): UnreadcountEntity

    /**
     * The reply is left as a raw JsonObject. Nothing here fixes its fields, so the caller reads
     * what it needs by key.
     */
    @POST("circle/members/share")
    suspend fun shareCircle(
        @Body baseReq: CircleShareMemberReq
    ): JsonObject

    @GET("circle/sign/expire/reminders")
    suspend fun getSignExpiredReminders(): CircleSignExpiredRemindModel
    @GET("circle/members/circlepush")
    suspend fun getUserCirclePush(): GetUserCirclePushRep

    @POST("circle/moment/add")
    suspend fun addCircleMoment(
        @Body baseReq: CircleMomentAddReq
    ): BaseResponse

    /**
     * Returns one CircleManageItem rather than the list model of the page endpoints.
     */
    @GET("circle/search")
    suspend fun searchCircle(
        @Query("circle_no") circleNo: String
    ): CircleMyCircleListModel.CircleManageItem

    /**
     * All three queries are required, and the answer, like shareCircle's, is an untyped
     * JsonObject.
     */
    @GET("circle/members/checkinvite")
    suspend fun checkInvite(
        @Query("circle_no") circleNo: String,
        @Query("share_id") shareId: String,
        @Query("uid") uid: String
    ): JsonObject

    /**
     * 朋友圈
     */
    @GET("circle/moment/page")
    suspend fun getCircleMomentList(
        @Query("id") id: Int,
        // Defaults: limit 10, circle_nos "", area_codes "", max_id 0. Retrofit leaves out a query
        // parameter whose value is null, so a defaulted "" still sends circle_nos= and area_codes=,
        // while passing null drops them.
        @Query("limit") limit: Int = 10,
        @Query("circle_nos") circle_nos: String? = "",
        @Query("area_codes") area_codes: String? = "",
        @Query("max_id") max_id: Int = 0
    ): CircleMomentListModel


    /**
     * 个人朋友圈
     */
    @GET("circle/moment/mypage")
    suspend fun getCircleMyMomentList(
        @Query("id") id: Long,
        @Query("limit") limit: Int = 10
    ): CircleMomentListModel



    @POST("circle/moment/delete")
    suspend fun deleteCircleMoment(
        @Body baseReq: CircleMomentDeleteReq
    ): BaseResponse


    @POST("circle/moment/consult")
    suspend fun consultCircleMoment(
        @Body baseReq: CircleMomentConsultReq
    ): BaseResponse


    /**
     * id defaults to 0 and limit to 20, twice the moment list's default of 10. The moment is named
     * by moment_no, a String, while id is a Long.
     */
    @GET("circle/moment/consult/page")
    suspend fun getCircleMomentConsultPage(
        @Query("moment_no") moment_no: String,
        @Query("id") id: Long = 0L,
        @Query("limit") limit: Int = 20
    ): CircleMomentConsultPageModel


}
