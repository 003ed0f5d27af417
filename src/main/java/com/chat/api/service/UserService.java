/*
 * Declares the user account HTTP endpoints as Retrofit suspend methods. They cover profile and
 * settings, contacts, invites and QR codes, the blacklist, temporary chats, passwords, account
 * removal, screen lock, online status and bound-phone checks. Each method ends with a Continuation
 * and returns the decoded response or a suspension marker. Values such as uid and code fill URL
 * segments through @Path, and two calls also carry an X-Safe-Key header. One endpoint has a
 * default body: DefaultImpls forwards to a static bridge that swaps in an empty JsonObject when
 * bit 0 of the mask is set.
 */
package com.chat.api.service;

import com.chat.api.entity.security.BlackUserInfo;
import com.chat.api.entity.user.InviteInfo;
import com.chat.api.entity.user.InviteUser;
import com.chat.api.entity.user.MailListEntity;
import com.chat.api.entity.user.OnlineUser;
import com.chat.api.entity.user.SeatEntity;
import com.chat.api.entity.user.TempConversationSetting;
import com.chat.api.entity.user.UserOnlineModel;
import com.chat.api.entity.user.UserQr;
import com.chat.api.entity.user.VerifyBoundPhoneRequest;
import com.chat.api.oss.entity.AvatarUpdateRequest;
import com.chat.base.base.BaseResponse;
import com.chat.base.base.CommonResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import wkim.errors.UnsupportedErrors;

public interface UserService {

    // Default-argument bridge: bit 0 of the mask selects an empty body
    static Object getBoundPhoneVerifyCodeWithDefaults(UserService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
        // Only a null superMarker proceeds. Mask 1 sends a new JsonObject(), mask 0 sends body,
        // and higher bits are ignored.
        if (superMarker == null) {
            return service.getBoundPhoneVerifyCode((mask & 1) != 0 ? new JsonObject() : body, continuation);
        }
        // If the UnsupportedErrors call returns, null is returned and GetBoundPhoneVerifyCode is
        // never posted.
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getBoundPhoneVerifyCode");
        return null;
    }

    @POST("user/invite/bind")
    Object bindInviteCode(
            @Body @NotNull JsonObject body,
            @NotNull Continuation<? super CommonResponse> continuation
    );

    @PUT("user/current")
    Object updateUserInfo(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    @PUT("user/my/setting")
    Object setting(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/update_avatar")
    Object updateAvatar(@Body @NotNull AvatarUpdateRequest body, @NotNull Continuation<? super CommonResponse> continuation);

    /**
     * user/maillist serves both directions: this GET reads the stored list, and the POST below
     * uploads a JsonArray of contacts and gets back only the base status.
     */
    @GET("user/maillist")
    Object mailList(@NotNull Continuation<? super List<? extends MailListEntity>> continuation);

    @POST("user/maillist")
    Object uploadContacts(@Body @NotNull JsonArray body, @NotNull Continuation<? super BaseResponse> continuation);

    @GET("user/invite")
    Object inviteInfo(@NotNull Continuation<? super InviteInfo> continuation);

    @GET("user/invite/records")
    Object inviteRecords(@NotNull Continuation<? super List<InviteUser>> continuation);

    @GET("user/app/qrcode")
    Object appuserQr(@NotNull Continuation<? super UserQr> continuation);

    @GET("user/qrcode")
    Object userQr(@NotNull Continuation<? super UserQr> continuation);

    @GET("user/blacklists")
    Object getBlacklists(@NotNull Continuation<? super List<BlackUserInfo>> continuation);

    /**
     * Adding to and removing from the blacklist use the same path and differ only by POST versus
     * DELETE; Retrofit URL-encodes uid into the segment by default.
     */
    @POST("user/blacklist/{uid}")
    Object addBlackList(@Path("uid") @NotNull String uid, @NotNull Continuation<? super CommonResponse> continuation);

    @DELETE("user/blacklist/{uid}")
    Object removeBlackList(@Path("uid") @NotNull String uid, @NotNull Continuation<? super CommonResponse> continuation);

    @GET("user/tempconversation/setting/{uid}")
    Object getTempSetting(@Path("uid") @NotNull String uid, @NotNull Continuation<? super TempConversationSetting> continuation);

    /**
     * This path uses the plural users prefix, unlike the other user paths. uid fills the segment
     * and the body holds the settings to change.
     */
    @PUT("users/{uid}/setting")
    Object updateUserSetting(
            @Path("uid") @NotNull String uid,
            @Body @NotNull JsonObject body,
            @NotNull Continuation<? super CommonResponse> continuation
    );

    @POST("user/stranger/create")
    Object startTempChat(@Body @NotNull JsonObject body, @NotNull Continuation<? super BaseResponse> continuation);

    @DELETE("user/reddot/friendApply")
    Object clearFriendApplyReddot(@NotNull Continuation<? super CommonResponse> continuation);

    /**
     * safeKey travels per call in the X-Safe-Key header rather than in the body. destroyAccount
     * sends it the same way, while destroyemailAccount sends no such header.
     */
    @PUT("user/updatepassword")
    Object updatePassword(
            @Body @NotNull JsonObject body,
            @Header("X-Safe-Key") @NotNull String safeKey,
            @NotNull Continuation<? super CommonResponse> continuation
    );

    @POST("user/chatpwd")
    Object chatPwd(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/sms/destroy")
    Object sendDestroyCode(@NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/email/destroy")
    Object sendemailDestroyCode(@NotNull Continuation<? super CommonResponse> continuation);

    /**
     * The code is placed in the URL path, so it cannot be null, and the DELETE also needs the safe
     * key header alongside it.
     */
    @DELETE("user/destroy/{code}")
    Object destroyAccount(
            @Path("code") @NotNull String code,
            @Header("X-Safe-Key") @NotNull String safeKey,
            @NotNull Continuation<? super CommonResponse> continuation
    );

    @DELETE("user/destroy/email/{code}")
    Object destroyemailAccount(@Path("code") @NotNull String code, @NotNull Continuation<? super CommonResponse> continuation);

    /**
     * Setting and removing the lock-screen password share one path: POST with a JSON body sets it,
     * and the DELETE below, with no body, removes it.
     */
    @POST("user/lockscreenpwd")
    Object lockScreenPwd(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    @DELETE("user/lockscreenpwd")
    Object deleteLockScreenPwd(@NotNull Continuation<? super CommonResponse> continuation);

    @PUT("user/lock_after_minute")
    Object updateLockAfterTime(@Body @NotNull JsonObject body, @NotNull Continuation<? super CommonResponse> continuation);

    /**
     * Overloaded by arity on one path: this GET takes only the continuation and returns
     * UserOnlineModel, and the POST form sends a JsonArray and returns a list of OnlineUser.
     */
    @GET("user/online")
    Object onlineUsers(@NotNull Continuation<? super UserOnlineModel> continuation);

    @POST("user/online")
    Object onlineUsers(@Body @NotNull JsonArray body, @NotNull Continuation<? super List<OnlineUser>> continuation);

    @POST("user/sync_invalid_uids_done")
    Object syncInvalidUidsDone(@Body @NotNull JsonArray body, @NotNull Continuation<? super BaseResponse> continuation);

    @POST("rpc/user.User/VerifyBoundPhone")
    Object verifyBoundPhone(
            @Body @NotNull VerifyBoundPhoneRequest body,
            @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("rpc/user.User/GetBoundPhoneVerifyCode")
    Object getBoundPhoneVerifyCode(
            @Body @NotNull JsonObject body,
            @NotNull Continuation<? super BaseResponse> continuation
    );

    @POST("rpc/user.User/SeatDeleted")
    Object seatDeleted(@Body @NotNull JsonObject body, @NotNull Continuation<? super SeatEntity> continuation);

    /**
     * Posts with no body at all; the response carries only the base status.
     */
    @POST("user/utalk/trial")
    Object claimUChatTrial(@NotNull Continuation<? super BaseResponse> continuation);

    /**
     * 默认参数调用入口
     */
    final class DefaultImpls {
        /**
         * Forwards unchanged; the mask and superMarker are read only in
         * getBoundPhoneVerifyCodeWithDefaults.
         */
        public static Object getBoundPhoneVerifyCode$default(UserService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
            return UserService.getBoundPhoneVerifyCodeWithDefaults(service, body, continuation, mask, superMarker);
        }
    }
}
