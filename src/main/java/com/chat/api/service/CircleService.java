package com.chat.api.service;

import com.chat.api.entity.circle.CircleCityModel;
import com.chat.api.entity.circle.CircleDetailModel;
import com.chat.api.entity.circle.CircleGetFilterModel;
import com.chat.api.entity.circle.CircleInviteDetailModel;
import com.chat.api.entity.circle.CircleInviteMembersModel;
import com.chat.api.entity.circle.CircleMemberInfoModel;
import com.chat.api.entity.circle.CircleMemberListModel;
import com.chat.api.entity.circle.CircleMemberReviewListModel;
import com.chat.api.entity.circle.CircleMomentConsultPageModel;
import com.chat.api.entity.circle.CircleMomentListModel;
import com.chat.api.entity.circle.CircleMyCircleListModel;
import com.chat.api.entity.circle.CircleProhibitReq;
import com.chat.api.entity.circle.CircleSignExpiredRemindModel;
import com.chat.api.entity.circle.ForbiddenListModel;
import com.chat.api.entity.circle.ForbiddenTime;
import com.chat.api.entity.circle.GetUserCirclePushRep;
import com.chat.api.entity.circle.ReceiveShareReq;
import com.chat.api.entity.circle.UnreadcountEntity;
import com.chat.api.request.CircleAdminMemberReq;
import com.chat.api.request.CircleAdminRemoveReq;
import com.chat.api.request.CircleAgreeRefuseMemberReq;
import com.chat.api.request.CircleBaseReq;
import com.chat.api.request.CircleCreateReq;
import com.chat.api.request.CircleInviteMembersReq;
import com.chat.api.request.CircleMomentAddReq;
import com.chat.api.request.CircleMomentConsultReq;
import com.chat.api.request.CircleMomentDeleteReq;
import com.chat.api.request.CirclePermissionReq;
import com.chat.api.request.CircleRemoveMemberReq;
import com.chat.api.request.CircleSettingReq;
import com.chat.api.request.CircleShareMemberReq;
import com.chat.api.request.CircleTransferReq;
import com.chat.api.request.CircleVerCodeModel;
import com.chat.base.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method is a Kotlin suspend call seen from Java. The trailing Continuation receives the
 * decoded response, and the Object return is either that value or the coroutine suspension marker.
 * Paths have no leading slash, so Retrofit appends them to the base URL's path.
 */
public interface CircleService {
    @GET("circle/members/forbiddenlist")
    Object getForbiddenList(@NotNull Continuation<? super ForbiddenListModel> continuation);

    // 获取圈子基本信息
    @GET("circle")
    Object getCircle(
        @Query("circle_no") @NotNull String circleNo,
        @NotNull Continuation<? super CircleDetailModel> continuation
    );

    /**
     * The X-Safe-Key header carries func_name exactly as given. Within this interface only
     * disbanding and transferring a circle send it.
     */
    @POST("circle/disband")
    Object disbandCircle(
        @Body @NotNull CircleBaseReq baseReq,
        @Header("X-Safe-Key") @NotNull String func_name,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This sends the same X-Safe-Key header as disbandCircle, taking its value from func_name.
     */
    @POST("circle/transfer")
    Object transferCircle(
        @Body @NotNull CircleTransferReq baseReq,
        @Header("X-Safe-Key") @NotNull String func_name,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/create")
    Object createCircle(
        @Body @NotNull CircleCreateReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This posts the same request type as createCircle, so any field added for creation is also
     * sent on update.
     */
    @POST("circle/update")
    Object updateCircle(
        @Body @NotNull CircleCreateReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/setting")
    Object circleSetting(
        @Body @NotNull CircleSettingReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/agree")
    Object agreeCircleMember(
        @Body @NotNull CircleAgreeRefuseMemberReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This shares the circle/members/admin path and the POST method with removeAdmin. The two
     * requests differ only in body type, CircleAdminMemberReq here and CircleAdminRemoveReq there.
     */
    @POST("circle/members/admin")
    Object setCircleAdmin(
        @Body @NotNull CircleAdminMemberReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/remove")
    Object removeCircleMember(
        @Body @NotNull CircleRemoveMemberReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @GET("circle/members/page")
    @Nullable
    Object getCircleMemberList(
        @Query("circle_no") @NotNull String circleNo,
        @Query("page_index") int pageIndex,
        @Query("limit") int limit,
        @Query("last_id") long last_id,
        @Query("is_admin") int is_admin,
        @Query("keyword") @NotNull String keyword,
        @NotNull Continuation<? super CircleMemberListModel> continuation
    );

    // Each set bit in defaultMask replaces the matching parameter (by position) with its default value.
    static Object getCircleMemberListDefault(CircleService service, String circleNo, int pageIndex, int limit,
            long last_id, int is_admin, String keyword, Continuation<? super CircleMemberListModel> continuation,
            int defaultMask) {
        // Bit n stands for parameter n, counting circleNo as 0, but only bits 0x10 (is_admin,
        // default 0) and 0x20 (keyword, default "") are tested. circleNo, pageIndex, limit and
        // last_id always pass through. For example, mask 0x30 sends is_admin=0 and an empty
        // keyword.
        return service.getCircleMemberList(circleNo, pageIndex, limit, last_id,
                (defaultMask & 0x10) != 0 ? 0 : is_admin,
                (defaultMask & 0x20) != 0 ? "" : keyword,
                continuation);
    }

    @GET("circle/members/inviteinfo")
    Object getInviteInfo(
        @Query("circle_no") @NotNull String circleNo,
        @Query("uid") @NotNull String uid,
        @NotNull Continuation<? super CircleInviteDetailModel> continuation
    );

    @POST("circle/members/acceptinvite")
    Object acceptInvite(
        @Body @NotNull CircleAgreeRefuseMemberReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    // 退出圈子
    @POST("circle/exit")
    Object exitCircle(
        @Body @NotNull CircleBaseReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/refuse")
    Object refuseCircleMember(
        @Body @NotNull CircleAgreeRefuseMemberReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This has the same path as getCircleApplyMemberList, so only the HTTP method separates
     * submitting an application from reading the review list.
     */
    @POST("circle/members/apply")
    Object applyJoin(
        @Body @NotNull CircleBaseReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/receiveshare")
    Object receiveShareCircle(
        @Body @NotNull ReceiveShareReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/permission")
    Object updateCirclePermission(
        @Body @NotNull CirclePermissionReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This has the same path and method as setCircleAdmin, so only the CircleAdminRemoveReq body
     * sets this call apart.
     */
    @POST("circle/members/admin")
    Object removeAdmin(
        @Body @NotNull CircleAdminRemoveReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/invite")
    Object inviteCircleMembers(
        @Body @NotNull CircleInviteMembersReq baseReq,
        @NotNull Continuation<? super CircleInviteMembersModel> continuation
    );

    /**
     * This has the same path as applyJoin. GET on it returns the review list, while POST applies
     * to join.
     */
    @GET("circle/members/apply")
    Object getCircleApplyMemberList(
        @Query("circle_no") @NotNull String circleNo,
        @Query("page_index") int pageIndex,
        @Query("limit") int limit,
        @Query("last_id") long last_id,
        @NotNull Continuation<? super CircleMemberReviewListModel> continuation
    );

    /**
     * 管理的圈子
     */
    @GET("circle/manage/page")
    @Nullable
    Object getCircleMyManageList(
        @Query("keyword") @NotNull String keyword,
        @Query("filter_circle") int filterCircle,
        @Query("page_index") int pageIndex,
        @Query("limit") int limit,
        @Query("last_id") long last_id,
        @NotNull Continuation<? super CircleMyCircleListModel> continuation
    );

    /**
     * 加入的圈子
     */
    @GET("circle/mine/page")
    @Nullable
    Object getCircleMyJoinList(
        @Query("circle_no") @NotNull String circleNo,
        @Query("filter_circle") int filterCircle,
        @Query("page_index") int pageIndex,
        @Query("limit") int limit,
        @Query("last_id") long last_id,
        @NotNull Continuation<? super CircleMyCircleListModel> continuation
    );

    /**
     * 禁言类型
     */
    @GET("circle/members/forbiddentimes")
    Object forbiddenTimes(
        @NotNull Continuation<? super List<ForbiddenTime>> continuation
    );

    /**
     * The three prohibit calls share CircleProhibitReq. Only the path decides which restriction a
     * request applies.
     */
    @POST("circle/members/prohibitview")
    Object prohibitView(
        @Body @NotNull CircleProhibitReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );


    @POST("circle/members/prohibitreview")
    Object prohibitReview(
        @Body @NotNull CircleProhibitReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("circle/members/prohibitsend")
    Object prohibitSend(
        @Body @NotNull CircleProhibitReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    @GET("area/all")
    Object getAreaAll(@NotNull Continuation<? super CircleCityModel> continuation);

    // 获取用户id 数字
    @GET("users/{uid}")
    Object getUserVerCode(@Path("uid") @NotNull String uid,
            @NotNull Continuation<? super CircleVerCodeModel> continuation);

    @GET("circle/moment/filter")
    Object getMomentFilter(@NotNull Continuation<? super CircleGetFilterModel> continuation);

    /**
     * 获取圈子成员信息
     */
    @GET("circle/members/info")
    Object getMemberInfo(
        @Query("circle_no") @NotNull String circleNo,
        @Query("uid") @NotNull String uid,
        @NotNull Continuation<? super CircleMemberInfoModel> continuation
    );

    @GET("circle/moment/unreadcount")
    Object getunreadcount(@NotNull Continuation<? super UnreadcountEntity> continuation);

    /**
     * The response stays a raw JsonObject, so callers read its fields by name without a typed
     * model. checkInvite works the same way.
     */
    @POST("circle/members/share")
    Object shareCircle(
        @Body @NotNull CircleShareMemberReq baseReq,
        @NotNull Continuation<? super JsonObject> continuation
    );

    @GET("circle/sign/expire/reminders")
    Object getSignExpiredReminders(@NotNull Continuation<? super CircleSignExpiredRemindModel> continuation);
    @GET("circle/members/circlepush")
    Object getUserCirclePush(@NotNull Continuation<? super GetUserCirclePushRep> continuation);

    @POST("circle/moment/add")
    Object addCircleMoment(
        @Body @NotNull CircleMomentAddReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * This decodes a single CircleManageItem, not the paged CircleMyCircleListModel that the list
     * calls use.
     */
    @GET("circle/search")
    Object searchCircle(
        @Query("circle_no") @NotNull String circleNo,
        @NotNull Continuation<? super CircleMyCircleListModel.CircleManageItem> continuation
    );

    @GET("circle/members/checkinvite")
    Object checkInvite(
        @Query("circle_no") @NotNull String circleNo,
        @Query("share_id") @NotNull String shareId,
        @Query("uid") @NotNull String uid,
        @NotNull Continuation<? super JsonObject> continuation
    );

    /**
     * 朋友圈
     */
    @GET("circle/moment/page")
    @Nullable
    Object getCircleMomentList(
        @Query("id") int id,
        @Query("limit") int limit,
        @Query("circle_nos") @Nullable String circle_nos,
        @Query("area_codes") @Nullable String area_codes,
        @Query("max_id") int max_id,
        @NotNull Continuation<? super CircleMomentListModel> continuation
    );

    // Each set bit in defaultMask replaces the matching parameter (by position) with its default value.
    static Object getCircleMomentListDefault(CircleService service, int id, int limit, String circle_nos,
            String area_codes, int max_id, Continuation<? super CircleMomentListModel> continuation,
            int defaultMask) {
        // Bits follow parameter order with id as 0x1, and the id bit is never tested. The defaults
        // are limit 10 (0x2), circle_nos "" (0x4), area_codes "" (0x8) and max_id 0 (0x10).
        // Retrofit leaves out a query parameter whose value is null, so a defaulted "" still sends
        // circle_nos= and area_codes=, while passing null drops them. For example, mask 0x12 sends
        // limit=10 and max_id=0.
        return service.getCircleMomentList(id,
                (defaultMask & 2) != 0 ? 10 : limit,
                (defaultMask & 4) != 0 ? "" : circle_nos,
                (defaultMask & 8) != 0 ? "" : area_codes,
                (defaultMask & 0x10) != 0 ? 0 : max_id,
                continuation);
    }

    /**
     * 个人朋友圈
     */
    @GET("circle/moment/mypage")
    Object getCircleMyMomentList(
        @Query("id") long id,
        @Query("limit") int limit,
        @NotNull Continuation<? super CircleMomentListModel> continuation
    );

    // Each set bit in defaultMask replaces the matching parameter (by position) with its default value.
    static Object getCircleMyMomentListDefault(CircleService service, long id, int limit,
            Continuation<? super CircleMomentListModel> continuation, int defaultMask) {
        // Only bit 0x2 is tested, and it replaces limit with 10. id (bit 0x1) always passes
        // through, so mask 2 with id 5 sends id=5&limit=10.
        return service.getCircleMyMomentList(id, (defaultMask & 2) != 0 ? 10 : limit, continuation);
    }


    @POST("circle/moment/delete")
    Object deleteCircleMoment(
        @Body @NotNull CircleMomentDeleteReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );


    @POST("circle/moment/consult")
    Object consultCircleMoment(
        @Body @NotNull CircleMomentConsultReq baseReq,
        @NotNull Continuation<? super BaseResponse> continuation
    );


    @GET("circle/moment/consult/page")
    Object getCircleMomentConsultPage(
        @Query("moment_no") @NotNull String moment_no,
        @Query("id") long id,
        @Query("limit") int limit,
        @NotNull Continuation<? super CircleMomentConsultPageModel> continuation
    );

    // Each set bit in defaultMask replaces the matching parameter (by position) with its default value.
    static Object getCircleMomentConsultPageDefault(CircleService service, String moment_no, long id, int limit,
            Continuation<? super CircleMomentConsultPageModel> continuation, int defaultMask) {
        // Bit 0x2 resets id to 0 and bit 0x4 sets limit to 20. moment_no (bit 0x1) always passes
        // through, so mask 6 sends id=0&limit=20.
        return service.getCircleMomentConsultPage(moment_no,
                (defaultMask & 2) != 0 ? 0L : id,
                (defaultMask & 4) != 0 ? 20 : limit,
                continuation);
    }
}
