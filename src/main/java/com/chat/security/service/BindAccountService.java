/*
 * Retrofit interface for verifying the user's identity and binding a phone number or email
 * address. Each method takes a Kotlin Continuation, so callers use it as a suspend function, and
 * each POSTs its @Body object to a relative rpc/user.User path resolved against the Retrofit base
 * URL. The three verify calls (password, phone code, email code) return VoucherCodeResponse.
 * Requesting codes, binding, checking bind cooldown and reading frozen status return BaseResponse.
 */
package com.chat.security.service;

import com.chat.base.base.BaseResponse;
import com.chat.security.entity.BindAccountBody;
import com.chat.security.entity.BindCodeBody;
import com.chat.security.entity.EmailBody;
import com.chat.security.entity.PhoneAndEmailBody;
import com.chat.security.entity.PhoneBody;
import com.chat.security.entity.PwdBody;
import com.chat.security.entity.VoucherCodeResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Code-requesting and code-using calls share body types. getVerifyPhoneCode and verifyPhoneCode
 * both send PhoneBody, and the email pair both sends EmailBody. getPhoneBindCode and
 * getEmailBindCode both send BindCodeBody, while bindPhone and bindEmail both send
 * BindAccountBody.
 */
public interface BindAccountService {

    /**
     * 通过密码校验
     */
    @POST("rpc/user.User/VerifyPassword")
    Object vertifyPwd(@Body @NotNull PwdBody pwdBody, @NotNull Continuation<? super VoucherCodeResponse> cont);

    /**
     * 通过手机验证码校验
     */
    @POST("rpc/user.User/VerifyPhoneCode")
    Object verifyPhoneCode(@Body @NotNull PhoneBody body, @NotNull Continuation<? super VoucherCodeResponse> cont);

    /**
     * 通过邮箱验证码校验
     */
    @POST("rpc/user.User/VerifyEmailCode")
    Object verifyEmailCode(@Body @NotNull EmailBody body, @NotNull Continuation<? super VoucherCodeResponse> cont);

    /**
     * 获取绑定邮箱验证码
     */
    @POST("rpc/user.User/GetEmailBindCode")
    Object getEmailBindCode(@Body @NotNull BindCodeBody bindCodeBody, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 绑定邮箱
     */
    @POST("rpc/user.User/BindEmail")
    Object bindEmail(@Body @NotNull BindAccountBody bindAccountBody, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 获取绑定手机号验证码
     */
    @POST("rpc/user.User/GetBindCode")
    Object getPhoneBindCode(@Body @NotNull BindCodeBody bindCodeBody, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 绑定手机号
     */
    @POST("rpc/user.User/BindPhone")
    Object bindPhone(@Body @NotNull BindAccountBody bindAccountBody, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 校验手机号/邮箱的绑定冷却状态
     */
    @POST("rpc/user.User/VerifyBindCooldown")
    Object verifyBindCooldown(@Body @NotNull PhoneAndEmailBody body, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 获取手机号校验验证码
     */
    @POST("rpc/user.User/GetVerifyPhoneCode")
    Object getVerifyPhoneCode(@Body @NotNull PhoneBody body, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 获取邮箱校验验证码
     */
    @POST("rpc/user.User/GetVerifyEmailCode")
    Object getVerifyEmailCode(@Body @NotNull EmailBody body, @NotNull Continuation<? super BaseResponse> cont);

    /**
     * 获取账号冻结状态
     */
    @POST("rpc/user.User/GetFrozenStatus")
    Object getFrozenStatus(@Body @NotNull BaseResponse input, @NotNull Continuation<? super BaseResponse> cont);
}
