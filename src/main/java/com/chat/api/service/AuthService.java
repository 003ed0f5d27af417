/*
 * Retrofit service for the authentication endpoints: login by password or code, phone and email
 * registration, password reset, web and desktop session actions, and the country list. Every
 * method is coroutine-style: callers pass a Continuation, and the returned Object is either the
 * result or a suspension marker. Request bodies are free-form JsonObjects, so the field names each
 * endpoint expects are not checked at compile time.
 */
package com.chat.api.service;

import com.chat.api.entity.auth.AccountRegistrationResponse;
import com.chat.api.entity.auth.CountryCode;
import com.chat.api.entity.auth.VerificationCodeResponse;
import com.chat.base.base.CommonResponse;
import com.chat.base.entiry.UserInfoEntity;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthService {
    @POST("user/login/check_email")
    Object checkLoginEmail(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super UserInfoEntity> continuation);

    @POST("user/login/check_phone")
    Object checkLoginPhone(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super UserInfoEntity> continuation);

    /**
     * auth_code is sent as a query parameter on a GET, so it becomes part of the request URL.
     */
    @GET("user/grant_login")
    Object confirmWebLogin(@Query("auth_code") @NotNull String authCode, @NotNull Continuation<? super CommonResponse> continuation);

    /**
     * Sends no body or query; the path alone identifies the action.
     */
    @POST("user/device_reseted")
    Object deviceReseted(@NotNull Continuation<? super CommonResponse> continuation);

    /**
     * The two code requests use the paths user/email/forgetpwd and user/sms/forgetpwd. The reset
     * submissions further down use user/email/pwdforget and user/pwdforget, so the word order
     * differs between the two pairs.
     */
    @POST("user/email/forgetpwd")
    Object forgetEmailPasswordCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/sms/forgetpwd")
    Object forgetPasswordCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);

    @GET("common/countries")
    Object getCountries(@NotNull Continuation<? super List<CountryCode>> continuation);

    @POST("user/isregister")
    Object isRegister(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super AccountRegistrationResponse> continuation);

    @POST("user/login")
    Object login(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super UserInfoEntity> continuation);

    @POST("user/pc/quit")
    Object quitPc(@NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/register")
    Object register(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super UserInfoEntity> continuation);

    /**
     * The registration code requests return a VerificationCodeResponse, while the login and
     * password-reset code requests return only a CommonResponse.
     */
    @POST("user/sms/registercode")
    Object registerCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super VerificationCodeResponse> continuation);

    @POST("user/emailregister")
    Object registerEmail(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super UserInfoEntity> continuation);

    @POST("user/email/registercode")
    Object registerEmailCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super VerificationCodeResponse> continuation);

    @POST("user/email/pwdforget")
    Object resetEmailPassword(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/pwdforget")
    Object resetPassword(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/sms/login_check_phone")
    Object sendLoginAuthCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);

    @POST("user/email/login_check_email")
    Object sendLoginEmailCode(@Body @NotNull JsonObject jsonObject, @NotNull Continuation<? super CommonResponse> continuation);
}
