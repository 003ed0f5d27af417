/*
 * Retrofit interface for the security center; each method takes a Kotlin Continuation and is
 * called as a suspend function. It reads the user's security status with GET users/{uid}, where
 * the uid argument fills in the path. Its other methods POST request objects to rpc/user.User
 * paths to send and check phone or email codes, bind or update the safe code, manage verification
 * methods, check the password and pass risk verification.
 */
package com.chat.security.service;

import com.chat.base.base.BaseResponse;
import com.chat.security.entity.PwdBody;
import com.chat.security.entity.VoucherCodeResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * updateSafeCode and deleteAuthMethod are the only calls that send an X-Safe-Key header, taken
 * from their key argument. password posts to the same VerifyPassword path as
 * BindAccountService.vertifyPwd and also returns VoucherCodeResponse.
 */
public interface SecurityCenterService {
    /*获取安全状态*/
    @GET("users/{uid}")
    Object user(@Path("uid") @NotNull String uid, @NotNull Continuation<? super SecurityStatusResponse> cont);

    /*更新安全码*/
    @POST("rpc/user.User/UpdateSafeCode")
    Object updateSafeCode(@Body @NotNull UpdateSafeCodeRequest request, @Header("X-Safe-Key") @NotNull String key, @NotNull Continuation<? super BaseResponse> cont);

    /*发送验证码*/
    @POST("rpc/user.User/SendAuthCode")
    Object sendAuthCode(@Body @NotNull SendAuthCodeRequest request, @NotNull Continuation<? super BaseResponse> cont);

    /*邮件验证*/
    @POST("rpc/user.User/VerifyEmailAuth")
    Object emailAuth(@Body @NotNull EmailAuthRequest request, @NotNull Continuation<? super BaseResponse> cont);

    /*短信验证*/
    @POST("rpc/user.User/VerifyPhoneAuth")
    Object phoneAuth(@Body @NotNull PhoneAuthRequest request, @NotNull Continuation<? super BaseResponse> cont);

    /*删除验证方式*/
    @POST("rpc/user.User/DeleteAuthMethod")
    Object deleteAuthMethod(@Body @NotNull DeleteAuthMethodRequest request, @Header("X-Safe-Key") @NotNull String key, @NotNull Continuation<? super BaseResponse> cont);

    /*设置默认验证方式*/
    @POST("rpc/user.User/SetDefaultAuthMethod")
    Object defaultMethod(@Body @NotNull DefaultAuthRequest request, @NotNull Continuation<? super BaseResponse> cont);

    /*设置安全码*/
    @POST("rpc/user.User/BindSafeCode")
    Object bindSafeCode(@Body @NotNull BindSafeCodeRequest request, @NotNull Continuation<? super BaseResponse> cont);

    //密码校验
    @POST("rpc/user.User/VerifyPassword")
    Object password(@Body @NotNull PwdBody request, @NotNull Continuation<? super VoucherCodeResponse> cont);

    //风控校验
    @POST("rpc/user.User/VerifyRisk")
    Object risk(@Body @NotNull RiskVerificationRequest request, @NotNull Continuation<? super RiskVerificationResponse> cont);
}
