/*
 * Declares two GET calls, one for the cached sign-in server list and one for the app's module
 * list, and Retrofit runs each as a Kotlin suspend call that resumes the caller with the decoded
 * body.
 */
package com.chat.api.service;

import com.chat.api.entity.AppModule;
import com.chat.api.entity.UserSignV2CacheListBean;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface CustomService {


    //V2服务器获取服务列表
    @GET("user/sign_v2/cache")
    Object signV2CacheList(@NotNull Continuation<? super UserSignV2CacheListBean> continuation);

    // 查询APP模块
    @GET("common/appmodule")
    Object getAppModule(@NotNull Continuation<? super List<AppModule>> continuation);

}
